/*
 * Shows a four-page introduction only on the app's first launch and otherwise goes straight to
 * MainActivity. A launch counter in the "appLauncherNum" preferences decides the path. On the
 * first launch, the pager, its dot radio buttons and the enter button are wired together, and the
 * province list is fetched from the server and written to the local my_province table. Dots and
 * pager stay in step both ways: tapping a dot changes the page, and selecting a page checks its
 * dot.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.GuideActivity_ViewPager_Adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.AreaCity;
import com.android.ymyj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 引导页Activity
 */
public class GuideActivity extends FragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private RadioGroup rg_dotlayout;
    private RadioButton rb_guide1, rb_guide2, rb_guide3, rb_guide4;
    private Button btn_look;
    private ViewPager guideViewPager;

    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    /**
     * Number of launches including this one, as stored under "count".
     */
    private int count;
    
    private List<AreaCity> areaList;
    private MyDBOpenHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        
        // 实例化SharedPreferences对象（参数1：存储文件的名称，参数2：文件的打开模式。）
        preference = getSharedPreferences("appLauncherNum", 0);
        // 实例化SharedPreferences.Editor对象
        editor = preference.edit();
        // 获取文件中的键
        count = preference.getInt("count", 0); // 参数1：键，参数2：默认值

        // 自增1
        count++;
        // 向editor对象中添加数据
        editor.putInt("count", count);
        // 提交
        editor.commit();

        // The counter is raised and committed before this check, so only the very first launch
        // sees 1. Because queryPro is called only here, the province table is filled on that
        // launch alone.
        if (count == 1) {
            initView();
            queryPro();
        } else {
            // Later launches close this activity and open MainActivity without calling initView,
            // so the view fields stay null on this path.
            finish();
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
        }

    }

    /**
     * 初始化控件方法
     */
    private void initView() {

        rg_dotlayout = (RadioGroup) findViewById(R.id.rg_dotlayout);
        rb_guide1 = (RadioButton) findViewById(R.id.rb_guide1);
        rb_guide2 = (RadioButton) findViewById(R.id.rb_guide2);
        rb_guide3 = (RadioButton) findViewById(R.id.rb_guide3);
        rb_guide4 = (RadioButton) findViewById(R.id.rb_guide4);

        btn_look = (Button) findViewById(R.id.btn_look);
        guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);

        // The dots map to pages 0 to 3, and onPageScrolled treats page 3 as the last one.
        GuideActivity_ViewPager_Adapter guideViewPager_Adapter = new GuideActivity_ViewPager_Adapter(getSupportFragmentManager());

        guideViewPager.setAdapter(guideViewPager_Adapter);

        rb_guide1.setOnClickListener(this);
        rb_guide2.setOnClickListener(this);
        rb_guide3.setOnClickListener(this);
        rb_guide4.setOnClickListener(this);
        btn_look.setOnClickListener(this);
        guideViewPager.setOnPageChangeListener(this);
    }

    /**
     * 当点击后跳转到第几个Fragment
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_guide1:
                guideViewPager.setCurrentItem(0);
                break;
            case R.id.rb_guide2:
                guideViewPager.setCurrentItem(1);
                break;
            case R.id.rb_guide3:
                guideViewPager.setCurrentItem(2);
                break;
            case R.id.rb_guide4:
                guideViewPager.setCurrentItem(3);
                break;

            case R.id.btn_look:
                // Finishes before starting MainActivity so the guide is not left on the back
                // stack.
                finish();
                startActivity(new Intent(GuideActivity.this,MainActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int id) {
        // Checks the dot for the newly selected page so the indicator follows swipes as well as
        // taps.
        switch (id) {

            case 0:
                rb_guide1.setChecked(true);
                break;
            case 1:
                rb_guide2.setChecked(true);
                break;
            case 2:
                rb_guide3.setChecked(true);
                break;
            case 3:
                rb_guide4.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // While scrolling, position is the leftmost visible page, so the dots hide and the enter
        // button shows only once the fourth page is reached. Scrolling back from it shows the dots
        // again.
        if (position == 3) {
            rg_dotlayout.setVisibility(View.GONE);
            btn_look.setVisibility(View.VISIBLE);
        } else {
            rg_dotlayout.setVisibility(View.VISIBLE);
            btn_look.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    
    /**
     * 获取全国省级地区
     */
	private void queryPro() {

		// The request is asynchronous and its results arrive in the callbacks below; on failure
		// nothing is written.
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				Constants.SERVER+"/mallApp/webcity/prov.htm", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						// The reply is parsed as a JSON array of AreaCity. Each entry is inserted
						// as one row with its name and id through bound parameters, and the
						// database is closed after the loop.
						areaList = JSON.parseObject(arg0.result, new TypeReference<List<AreaCity>>() {});
						
						helper = new MyDBOpenHelper(GuideActivity.this);
						SQLiteDatabase db = helper.getWritableDatabase();
						
						for(int i = 0; i < areaList.size(); i++) {
							AreaCity info = areaList.get(i);
							db.execSQL(
					    			"insert into my_province (province, pro_id) values (?, ?)",
					    			new Object[] {info.getC_name(), info.getC_id()});
						}
						db.close();
					}
				});
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to the JPush SDK, matched by the call in onPause below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
