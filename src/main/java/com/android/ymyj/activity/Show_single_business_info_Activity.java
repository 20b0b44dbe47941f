/*
 * Shows one entry of a factory's investment listing read-only and lets a user with vip state "0"
 * send the publisher a prepared SMS. The intent's "info" extra holds parallel arrays, and the
 * intent flags pick the index into all of them. The release layout is reused, with its fields
 * disabled and the publish button relabelled for contact.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.FactoryBusinessInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.PhoneMessageAlert;
import com.android.ymyj.utils.Utils;

/**
 * 显示单个招商详情
 * 
 */
public class Show_single_business_info_Activity extends Activity implements
		View.OnClickListener {

	private TextView tv_contact, tv_pro_and_city;

	private EditText et_title, et_reqment, et_business_pol, et_remarks;

	private ImageView iv_back, iv_logo;

	private FactoryBusinessInfo info;

	private int which;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_business);

		info = (FactoryBusinessInfo) getIntent().getSerializableExtra("info");
		// The intent flags are used as the array index, so the sender must set them to a valid
		// position in every array below.
		which = this.getIntent().getFlags();

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_pro_and_city = (TextView) findViewById(R.id.tv_pro_and_city);
		et_title = (EditText) findViewById(R.id.et_title);
		et_reqment = (EditText) findViewById(R.id.et_reqment);
		et_business_pol = (EditText) findViewById(R.id.et_business_pol);
		et_remarks = (EditText) findViewById(R.id.et_remarks);

		// 固定图片大小
		ViewGroup.LayoutParams params = iv_logo.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;

		iv_logo.setLayoutParams(params);
		iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// 加载图片
		AsynExcuteFactory.getImageInstance().asynLoder(
				Constants.SERVER+"/appimg/product/" + info.getImageUrls()[which], iv_logo);

		et_title.setText(info.getTitle()[which]);
		tv_pro_and_city.setText(info.getProv()[which]);
		et_reqment.setText(info.getReqment()[which]);
		et_business_pol.setText(info.getPosup()[which]);
		et_remarks.setText(info.getRemarks()[which]);

		// Disabling the EditTexts makes the release form display only.
		et_title.setEnabled(false);
		et_reqment.setEnabled(false);
		et_business_pol.setEnabled(false);
		et_remarks.setEnabled(false);

		iv_back.setOnClickListener(this);
		// release_business 的“立即发布”在此页是联系方式
		tv_contact.setText(R.string.attract_contact);
		tv_contact.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		// 联系方式
		case R.id.tv_contact:
			String state = BaseApplication.localUserInfo.getVip();
			
			System.out.println("state:" + state);
			
			// An empty vip state is treated as not logged in.
			if (TextUtils.isEmpty(state)) {
				Utils.toast(Show_single_business_info_Activity.this,
						"亲！您还未登陆哦~请到个人设置点击头像登陆");
				return;
			} else {
				// Only the state "0" may see the number; any other value asks the user to upgrade.
				if(!"0".equals(state)){
					Utils.toast(Show_single_business_info_Activity.this,"请升级会员，查看号码");
					return;
				}else{
					String msg = "您好！我在《宜美宜佳》上看到您发布的招商需求《"
							+ info.getTitle()[which] + "》，对它很感兴趣，请问您现在有时间吗，我想和您聊聊。";
					// Unlike the attract screen, this sends to the listing's tel field through the
					// shared PhoneMessageAlert instance.
					PhoneMessageAlert.getInstance().sendRequest(this,
							info.getTel(), msg);
					return;
				}
				
			}

		default:
			break;
		}
	}
}
