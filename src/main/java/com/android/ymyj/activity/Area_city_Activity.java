/*
 * Lets the user pick a region from a grid and returns the choice to the caller as a result.
 * initData fetches the region list with xUtils, parses it with fastjson, and prepends a "全国" entry
 * with id "0" before installing the grid adapter. Tapping a cell puts that entry's c_id and c_name
 * on the starting intent and finishes with RESULT_OK.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.AreaCityAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AreaCity;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;


public class Area_city_Activity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView top_left;
	private GridView gridView;
	private List<AreaCity> areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_city);

		top_left = (ImageView) findViewById(R.id.iv_back);
		gridView = (GridView) findViewById(R.id.grid_view);

		top_left.setOnClickListener(this);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = getIntent();
				// The position indexes areaList directly. This works because the adapter was built
				// from this same list, with the prepended entry at index 0. Cells exist only after
				// onSuccess, so areaList is set by the time a click arrives.
				AreaCity area = areaList.get(position);
				intent.putExtra("c_id", area.getC_id());
				intent.putExtra("c_name", area.getC_name());

				setResult(RESULT_OK, intent);

				finish();
			}

		});

		initData();

	}

	public void initData() {

		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				Constants.SERVER+"/mallApp/webcity/prov.htm", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast appears, and the grid stays without an adapter.
						Utils.toast(getApplicationContext(),
								getString(R.string.networkfail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						areaList = JSON.parseObject(responseInfo.result,
								new TypeReference<List<AreaCity>>() {
								});
						AreaCity city = new AreaCity();
						city.setC_id("0");
						city.setC_name("全国");
						// Inserting at index 0 makes the first cell the catch-all choice, which
						// returns c_id "0".
						areaList.add(0, city);
						gridView.setAdapter((new AreaCityAdapter(
								getApplicationContext(), areaList)));
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// No result is set on this path, so the caller receives RESULT_CANCELED and no region
			// extras.
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		}
	}
}
