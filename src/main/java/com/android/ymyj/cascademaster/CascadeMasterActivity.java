/*
 * Drives a two-wheel picker for province and city. The province list always starts with a "全国"
 * entry whose id is "0". After it come the rows of the local my_province table, or the server's
 * province list when that table yields none. Each time the province wheel stops scrolling,
 * updateCities empties the city wheel and requests that province's cities; for "全国" it requests
 * nothing. The confirm button calls showSelectedResult, which a subclass can extend to use the
 * stored names.
 */
package com.android.ymyj.cascademaster;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.AreaCity;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.wheelview.adapter.NumericWheelAdapter;
import com.android.ymyj.views.wheelview.util.OnWheelScrollListener;
import com.android.ymyj.views.wheelview.util.WheelView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市两级滚轮选择：省份取自本地my_province表（为空时取服务器），城市随省份从服务器获取。
 * 第一项"全国"没有城市。点确定时调用showSelectedResult()
 */
public class CascadeMasterActivity extends Activity {
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	/**
	 * Index 0 is always the "全国" placeholder, and the wheel positions map one-to-one onto this
	 * list.
	 */
	private List<AreaCity> provinces = new ArrayList<AreaCity>();
	/**
	 * This list is replaced, not cleared, on each province change. It stays empty for "全国" and
	 * while a city request is pending.
	 */
	private List<AreaCity> cities = new ArrayList<AreaCity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_province_city);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewProvince.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateCities();
			}
		});
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectedResult();
			}
		});
		initProvinces();
	}

	private void initProvinces() {
		AreaCity all = new AreaCity();
		all.setC_id("0");
		all.setC_name("全国");
		provinces.add(all);
		SQLiteDatabase db = new MyDBOpenHelper(this).getReadableDatabase();
		Cursor c = db.rawQuery("select province, pro_id from my_province", null);
		while (c.moveToNext()) {
			AreaCity province = new AreaCity();
			province.setC_name(c.getString(0));
			province.setC_id(c.getString(1));
			provinces.add(province);
		}
		c.close();
		db.close();
		// A size above 1 means the table gave at least one province besides the placeholder, so
		// the server is not asked.
		if (provinces.size() > 1) {
			setProvinces();
			return;
		}
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				Constants.SERVER + "/mallApp/webcity/prov.htm", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.toast(getApplicationContext(), getString(R.string.networkfail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Server provinces are appended after the placeholder, so index 0 stays
						// "全国".
						provinces.addAll(JSON.parseObject(responseInfo.result, new TypeReference<List<AreaCity>>() {
						}));
						setProvinces();
					}
				});
	}

	private void setProvinces() {
		mViewProvince.setViewAdapter(namesAdapter(provinces));
		// Starting at index 0 selects "全国", so the first updateCities call leaves the city wheel
		// empty.
		mViewProvince.setCurrentItem(0);
		updateCities();
	}

	/**
	 * 换省份时先清空城市，再从服务器取该省的城市
	 */
	private void updateCities() {
		// The city wheel is emptied at once, so a confirm pressed during the request yields an
		// empty city name and never a city from the previous province.
		cities = new ArrayList<AreaCity>();
		mViewCity.setViewAdapter(namesAdapter(cities));
		final String cid = provinces.get(mViewProvince.getCurrentItem()).getC_id();
		if ("0".equals(cid)) {
			return;
		}
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				Constants.SERVER + "/mallApp/webcity/city.htm?cid=" + cid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.toast(getApplicationContext(), getString(R.string.networkfail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// This check drops a late reply. For example, if the request was made for
						// province A and the wheel has since moved to B, A's cities would
						// otherwise appear under B.
						if (!cid.equals(provinces.get(mViewProvince.getCurrentItem()).getC_id())) {
							return;
						}
						cities = JSON.parseObject(responseInfo.result, new TypeReference<List<AreaCity>>() {
						});
						mViewCity.setViewAdapter(namesAdapter(cities));
						mViewCity.setCurrentItem(0);
					}
				});
	}

	/**
	 * 滚轮只认NumericWheelAdapter，这里按序号显示地区名
	 */
	private NumericWheelAdapter namesAdapter(final List<AreaCity> list) {
		// A range of 0 to size-1 makes each wheel index a list index, and getItemText replaces the
		// number with the name at that index.
		return new NumericWheelAdapter(this, 0, list.size() - 1) {
			@Override
			public String getItemText(int index) {
				return list.get(index).getC_name();
			}
		};
	}

	/**
	 * 取当前选中的省市，子类在此之后读取mCurrentProviceName、mCurrentCityName
	 */
	protected void showSelectedResult() {
		mCurrentProviceName = provinces.get(mViewProvince.getCurrentItem()).getC_name();
		// An empty city list, for "全国" or during a pending request, gives an empty city name and
		// is never indexed.
		mCurrentCityName = cities.isEmpty() ? "" : cities.get(mViewCity.getCurrentItem()).getC_name();
	}
}
