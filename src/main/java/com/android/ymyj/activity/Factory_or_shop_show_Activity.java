/*
 * Shows one factory's or shop's profile, looked up by the "id" extra of the launching intent.
 * onCreate binds the views and wires the back arrow, then calls initDate. initDate fetches JSON on
 * a worker thread and posts it back as message 1 to a Handler built on the main thread. That
 * handler parses the JSON into factoryInfo, starts the logo load and fills each text view.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.utils.Constants;

/**
 * 厂家/商家信息展示Activity
 * 
 *
 */
public class Factory_or_shop_show_Activity extends Activity {
	
	private ImageView iv_back;//返回箭头
	private ImageView iv_logo;//商家/厂家logo
	private TextView tv_sqlnum;
	private TextView tv_name;//企业名称
	private TextView tv_indus;//所属行业
	private TextView tv_corper;//法人代表
	private TextView tv_capital;//实收资本
	private TextView tv_attn;//联系人
	private TextView tv_tel;//手机
	private TextView tv_wechat;//微信
	private TextView tv_qq;//qq
	/**
	 * Filled from FactoryInfo.getOem() in the handler.
	 */
	private TextView tv_type;
	private TextView tv_desc;//企业简介

	/**
	 * Read from the intent's "id" extra and sent as the rluid query parameter; it is null when the
	 * extra is absent.
	 */
	private String id;
	/**
	 * Assigned on the main thread when the reply arrives, and null until then.
	 */
	private FactoryInfo factoryInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factory_or_shop_show_activity);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_sqlnum = (TextView) findViewById(R.id.tv_sqlnum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_indus = (TextView) findViewById(R.id.tv_indus);
		tv_corper = (TextView) findViewById(R.id.tv_corper);
		tv_capital = (TextView) findViewById(R.id.tv_capital);
		tv_attn = (TextView) findViewById(R.id.tv_attn);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		
		// Finishes the screen, then overrides the transition so the exit uses the left-right
		// animations.
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_in_leftright,R.anim.activity_out_leftright);
			}
		});
		
		// This must be read before initDate, because the worker thread builds its URL from it.
		id = getIntent().getStringExtra("id");
		initDate();
	}


	private void initDate() {
		// initDate runs from onCreate, so this Handler is bound to the main looper and
		// handleMessage may touch views.
		final Handler handle=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String data=(String) msg.obj;
					factoryInfo = AsynExcuteFactory.getNetWorkerInstance().getFactoryOrShopShowInfo(data);
					// The logo URL is SERVER plus "/appimg/logo/" plus the file name, and the
					// image is loaded into iv_logo asynchronously.
					AsynExcuteFactory.getImageInstance(100).asynLoder(Constants.SERVER+"/appimg/logo/"+factoryInfo.getFu_logo(), iv_logo);
					// Each field is shown only when it is non-empty and not the literal text
					// "null"; otherwise the layout's default text stays.
					if (!TextUtils.isEmpty(factoryInfo.getSqlnum())&&!"null".equals(factoryInfo.getSqlnum())) {
						tv_sqlnum.setText(factoryInfo.getSqlnum());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFname())&&!"null".equals(factoryInfo.getFname())) {
						tv_name.setText(factoryInfo.getFname());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_indus())&&!"null".equals(factoryInfo.getFu_indus())) {
						tv_indus.setText(factoryInfo.getFu_indus());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_corper())&&!"null".equals(factoryInfo.getFu_corper())) {
						tv_corper.setText(factoryInfo.getFu_corper());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_capital())&&!"null".equals(factoryInfo.getFu_capital())) {
						// The capital gets "万" appended, so "500" shows as "500万".
						tv_capital.setText(factoryInfo.getFu_capital()+"万");
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_attn())&&!"null".equals(factoryInfo.getFu_attn())) {
						tv_attn.setText(factoryInfo.getFu_attn());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_attn_tel())&&!"null".equals(factoryInfo.getFu_attn_tel())) {
						tv_tel.setText(factoryInfo.getFu_attn_tel());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_attn_wechat())&&!"null".equals(factoryInfo.getFu_attn_wechat())) {
						tv_wechat.setText(factoryInfo.getFu_attn_wechat());
					}
					if (!TextUtils.isEmpty(factoryInfo.getFu_attn_qq())&&!"null".equals(factoryInfo.getFu_attn_qq())) {
						tv_qq.setText(factoryInfo.getFu_attn_qq());
					}
					if (!TextUtils.isEmpty(factoryInfo.getOem())&&!"null".equals(factoryInfo.getOem())) {
						tv_type.setText(factoryInfo.getOem());
					}
					if (!TextUtils.isEmpty(factoryInfo.getDesc())&&!"null".equals(factoryInfo.getDesc())) {
						tv_desc.setText(factoryInfo.getDesc());
					}
					break;

				default:
					break;
				}
			}
			
		};
		// The network call runs off the main thread, since Android forbids network access there;
		// the reply goes back as message what=1 with the string in obj.
		new Thread(){

			@Override
			public void run() {
				String path=Constants.SERVER+"/mallApp/webpro/userinfo.htm?rluid="+id;
				String data= AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
				Message mpd=handle.obtainMessage(1, data);
				handle.sendMessage(mpd);
			}
			
		}.start();
		
	}
	
}
