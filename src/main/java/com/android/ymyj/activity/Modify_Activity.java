/*
 * Loads the signed-in user's factory profile from the server, shows it in a form, and posts back
 * only the fields the user may edit. onCreate reads the user id, binds the views and starts the
 * GET query; its success callback parses the response into info and only then calls initUI to fill
 * the form. The submit handler compares the edited text against info, skips the request when
 * nothing changed, and otherwise posts the five editable fields. The shared ProgressDialog field
 * pd is reused by both the query and the submit request, and each callback dismisses it.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class Modify_Activity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private RoundImageView iv_logo;
	private ImageView iv_busincen;

	private EditText et_name;
	private EditText et_busno;
	private EditText et_corper;
	private EditText et_capital;
	private EditText et_attn;
	private EditText et_tel;
	private EditText et_qq;
	private EditText et_wechat;
	private EditText et_desc;

	private TextView tv_tips;
	private TextView tv_address;
	private TextView tv_pro;
	private TextView tv_city;
	private TextView tv_indus;
	private TextView tv_oem;
	private TextView tv_isoem;
	private Button btn_open_map;

	private Button btn_commit;

	private String uid; // 用户主键

	/**
	 * Parsed profile from the query; stays null until the GET succeeds, and both initUI and the
	 * change check read it, so the submit handler tests it for null first.
	 */
	private FactoryInfo info;
	/**
	 * Holds whichever progress dialog is showing, the query one or the submit one; each request's
	 * callbacks dismiss it on both success and failure.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_activity);
		// The id must be read before queryData, because the query URL is built from it.
		uid = BaseApplication.localUserInfo.getID();
		findView();
		addListener();
		// Runs last so every view is bound before the asynchronous callback calls initUI.
		queryData();
	}

	/**
	 * Copies every info field into the form; it must only run after info is assigned, which is why
	 * onSuccess calls it and nothing else does.
	 */
	private void initUI() {
		// 初始化图片
		AsynExcuteFactory.getImageInstance().asynLoder(
				Constants.SERVER+"/appimg/logo/" + info.getFu_logo(), iv_logo);
		AsynExcuteFactory.getImageInstance().asynLoder(
				Constants.SERVER+"/appimg/logo/" + info.getBusin(),
				iv_busincen);

		// 公司名
		et_name.setText(info.getFname());
		// Name, licence number, legal person and phone are shown read-only; only capital, contact,
		// QQ, WeChat and description stay editable, and those five are the only fields the submit
		// sends.
		et_name.setEnabled(false);

		// 营业执照号
		et_busno.setText(info.getBusno());
		et_busno.setEnabled(false);

		// 法人
		et_corper.setText(info.getFu_corper());
		et_corper.setEnabled(false);

		// 注册资金
		et_capital.setText(info.getFu_capital());

		// 联系人
		et_attn.setText(info.getFu_attn());

		// 联系电话
		et_tel.setText(info.getFu_attn_tel());
		et_tel.setEnabled(false);

		// QQ号
		et_qq.setText(info.getFu_attn_qq());

		// 微信
		et_wechat.setText(info.getFu_attn_wechat());

		// 公司简述
		et_desc.setText(info.getDesc());

		// 温馨提示
		tv_tips.setVisibility(View.VISIBLE);

		// 地址
		tv_pro.setText(info.getProv());
		tv_city.setText(info.getCity());
		tv_address.setText(info.getAddress());

		tv_indus.setText(info.getFu_indus());

		tv_oem.setText(info.getOem());
		tv_isoem.setText(info.getIsoem());
		// The map button is disabled, so the address shown here cannot be changed from this
		// screen.
		btn_open_map.setEnabled(false);

		// 开线程设置那个提醒可见性
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A background thread waits about 3000 ms so the tip stays visible for roughly
					// three seconds without blocking the UI thread.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Hiding the tip is posted back to the UI thread because views may only be changed
				// there, not from the sleeping worker thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tv_tips.setVisibility(View.GONE);
					}
				});

			}
		}).start();
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (RoundImageView) findViewById(R.id.iv_logo);
		iv_busincen = (ImageView) findViewById(R.id.iv_busincen);

		et_name = (EditText) findViewById(R.id.et_name);
		et_busno = (EditText) findViewById(R.id.et_busno);
		et_corper = (EditText) findViewById(R.id.et_corper);
		et_capital = (EditText) findViewById(R.id.et_capital);
		et_attn = (EditText) findViewById(R.id.et_attn);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_wechat = (EditText) findViewById(R.id.et_wechat);
		et_desc = (EditText) findViewById(R.id.et_desc);

		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_indus = (TextView) findViewById(R.id.tv_indus);

		tv_oem = (TextView) findViewById(R.id.tv_oem);
		tv_isoem = (TextView) findViewById(R.id.tv_isoem);
		btn_open_map = (Button) findViewById(R.id.btn_open_map);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	// 页面刚加载的时候初始化数据
	private void queryData() {
		// The dialog stays up until one of the two callbacks below dismisses it.
		pd = ProgressDialog.show(Modify_Activity.this, null, "正在查询…");
		String path = Constants.SERVER+"/mallApp/webmain/finfo.htm?rluid="
				+ uid;
		AsynHttpUtils.getInstance().sendGet(path,
				new AsynHttpUtils.ResultCallBack() {

					@Override
					public void onSuccess(String data) {
						// The raw response text is turned into a FactoryInfo before the form is
						// filled, so initUI always sees the freshly parsed object.
						info = AsynExcuteFactory.getNetWorkerInstance()
								.getApplyFactoryInfo(data);
						initUI();
						pd.dismiss();
					}

					@Override
					public void onFailure(String errorCode) {
						// On failure info stays null, so a later submit tap falls into the null
						// check and shows the same message.
						Utils.toast(Modify_Activity.this, "查询厂商信息失败，请稍后再试");
						pd.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.btn_commit:

			// Each value is trimmed before comparing, so for example a stored QQ of "123" and a
			// typed " 123 " count as unchanged.
			String capital = et_capital.getText().toString().trim();
			String attn = et_attn.getText().toString().trim();
			String qq = et_qq.getText().toString().trim();
			String wechat = et_wechat.getText().toString().trim();
			String desc = et_desc.getText().toString().trim();

			// Without a loaded profile there is nothing to compare against, so the submit is
			// refused.
			if (info == null) {
				Utils.toast(Modify_Activity.this, "查询厂商信息失败，请稍后再试");
				break;
			}

			// 判断如果所有的信息都没有改在提示没用改变资料并且不执行下面方法
			if ((capital != null && capital.equals(info.getFu_capital())
					|| info.getFu_capital() != null && info.getFu_capital().equals(capital)
					|| capital == null && info.getFu_capital() == null)
					&& (attn != null && attn.equals(info.getFu_attn())
					|| info.getFu_attn() != null && info.getFu_attn().equals(attn)
					|| attn == null && info.getFu_attn() == null)
					&& (qq != null && qq.equals(info.getFu_attn_qq())
					|| info.getFu_attn_qq() != null && info.getFu_attn_qq().equals(qq)
					|| qq == null && info.getFu_attn_qq() == null)
					&& (wechat != null && wechat.equals(info.getFu_attn_wechat())
					|| info.getFu_attn_wechat() != null && info.getFu_attn_wechat().equals(wechat)
					|| wechat == null && info.getFu_attn_wechat() == null)
					&& (desc != null && desc.equals(info.getDesc())
					|| info.getDesc() != null && info.getDesc().equals(desc)
					|| desc == null && info.getDesc() == null)) {
				// Every one of the five editable fields matched its stored value (equal in either
				// direction or both null), so no request is sent.
				Utils.toast(Modify_Activity.this, "资料未做修改");
				break;
			}

			// The button is disabled so further taps cannot send a second request while this one
			// is pending.
			btn_commit.setText("正在提交…");
			btn_commit.setEnabled(false);

			pd = ProgressDialog.show(Modify_Activity.this, null, "正在提交…");
			// The server update endpoint; the parameters go in the POST body built from the map
			// below.
			String path = Constants.SERVER+"/mallApp/webmain/upfuserinfo.htm?";
			Map<String, String> m = new HashMap<String, String>();
			m.put("rluid", uid);
			m.put("fu_capital", capital);
			m.put("fu_attn", attn);
			m.put("fu_attn_qq", qq);
			m.put("fu_attn_wechat", wechat);
			// The description is sent under the key "descom", not under the name of the getter it
			// was compared with.
			m.put("descom", desc);
			AsynHttpUtils.getInstance().sendPost(path, m,
					new AsynHttpUtils.ResultCallBack() {

						@Override
						public void onSuccess(String data) {
							pd.dismiss();
							// Only a body equal to "SUCCESS", ignoring case, counts as saved; any
							// other body is treated as a failed update.
							if ("SUCCESS".equalsIgnoreCase(data)) {
								Utils.toast(Modify_Activity.this, "资料修改成功");
								finish();
							} else {
								Utils.toast(Modify_Activity.this, "资料修改失败，请稍候再试");
								// Re-enabling the button lets the user retry after a rejected
								// update.
								btn_commit.setEnabled(true);
							}
						}

						@Override
						public void onFailure(String errorCode) {
							Utils.toast(Modify_Activity.this, "访问出问题了:)，请稍候再试");
							btn_commit.setEnabled(true);
							pd.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}
}
