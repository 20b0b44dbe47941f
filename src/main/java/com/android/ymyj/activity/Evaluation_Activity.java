/*
 * Shows every comment on one product and lets a signed-in buyer add one. onCreate reads the
 * product id and seller id from the intent, then queryData fetches the comments on a worker thread
 * and hands the raw reply to a main-thread Handler. That Handler parses the reply, switches
 * between the list and the empty notice, and installs a fresh adapter. Tapping release runs local
 * checks, then queryStates asks the server whether this user may comment; only a "1" reply opens
 * the input dialog. The dialog's confirm button posts the text and, on a "true" reply, calls
 * queryData again so the list and count refresh.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Evaluation_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.EvaluationInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.List;

/**
 *所有评论
 */
public class Evaluation_Activity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title,tv_release,tv_evaluation_nodata;
	private ListView lv_all_evaluation;
	/**
	 * Replaced by a new instance on every load rather than updated in place.
	 */
	private Evaluation_adapter adapter;
	/**
	 * pid keys every request; uid is only compared with the signed-in user's id, to block
	 * commenting on one's own product.
	 */
	private String pid,uid;
	/**
	 * Reassigned on every reload; it may be null or empty when the parsed reply holds no comments.
	 */
	private List<EvaluationInfo> list;//评论list

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		//获取布局
		findView();
		//注册监听器
		addListener();
		//获取商品id
		pid = getIntent().getStringExtra("pid");
		//获取卖家id
		uid = getIntent().getStringExtra("uid");
		//查询所有评论
		queryData();
	}

	//获取布局
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_release = (TextView) findViewById(R.id.tv_release);
		tv_evaluation_nodata = (TextView) findViewById(R.id.tv_evaluation_nodata);
		lv_all_evaluation = (ListView) findViewById(R.id.lv_all_evaluation);
	}
	
	//注册监听器
	private void addListener() {
		iv_back.setOnClickListener(this);
		tv_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.tv_release://发表评论
			// A null id means no one is signed in. This check comes first, so queryStates and the
			// dialog's post are only reached with a non-null user id.
			if(BaseApplication.localUserInfo.getID()==null){
				Utils.toast(this, "请先登录，再发表评论");
			}else if(uid.equals(BaseApplication.localUserInfo.getID())){//本人不能评论本人商品
				Utils.toast(this, "不能评论自己的商品");
			}else{
				queryStates();
			}
			break;
		default:
			break;
		}
	}

	//查询所有评论
	private void queryData() {
		// Created on the main thread, so handleMessage runs there and may touch views even though
		// the reply comes from the worker thread below.
		final Handler handle = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					list = AsynExcuteFactory.getNetWorkerInstance().getEvaluationData(data);
					// The title gains a count only when at least one comment exists, e.g. three
					// comments give "所有评论(3)". With no comments the title keeps whatever it
					// already showed.
					if(list!=null&&list.size()!=0){
						tv_title.setText("所有评论"+"("+list.size()+")");
						lv_all_evaluation.setVisibility(View.VISIBLE);
						tv_evaluation_nodata.setVisibility(View.GONE);
					}else{
						lv_all_evaluation.setVisibility(View.GONE);
						tv_evaluation_nodata.setVisibility(View.VISIBLE);
					}
					// The adapter is set even for a null or empty list, so a reload always
					// replaces what the list showed before.
					adapter = new Evaluation_adapter(Evaluation_Activity.this, list);
					lv_all_evaluation.setAdapter(adapter);
					break;

				default:
					break;
				}
			};
		};
		new Thread(){
			public void run() {
				// Network I/O stays off the main thread. The unparsed reply string goes out as
				// msg.obj with what = 1, the only code the handler acts on.
				String path = Constants.SERVER+"/mallApp/coment/bypid.htm?pid=" + pid;
				String data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};
		}.start();
	}
	
	//查询权限
	private void queryStates() {
		final Handler handle = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					// The reply is compared as plain text. "0" means no right to comment, "1"
					// opens the dialog, and anything else, including null, is reported as a
					// request failure.
					if("0".equals(data)){
						Utils.toast(Evaluation_Activity.this, "暂无评论权限，未购买此商品或评论次数已用完");
					}else if("1".equals(data)){
						showReleaseEvaluationDialog();
					}else{
						Utils.toast(Evaluation_Activity.this, "服务器请求失败！请稍后再试");
					}
					break;

				default:
					break;
				}
			};
		};
		new Thread(){
			public void run() {
				String path = Constants.SERVER+"/mallApp/coment/queryArgs.htm?";
				String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path,
						"pid",pid,
						"rluid",BaseApplication.localUserInfo.getID());
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};
		}.start();
	}
	
	//显示发表评论Dialog
	protected void showReleaseEvaluationDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.release_evaluation, null);
		final EditText edit_text = (EditText) view.findViewById(R.id.edit_text);
		TextView tv_alert_dialog_cancle = (TextView) view.findViewById(R.id.tv_alert_dialog_cancle);
		TextView tv_alert_dialog_ensure = (TextView) view.findViewById(R.id.tv_alert_dialog_ensure);
		//限制edittext最大可输入字符数量
		edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.setView(getLayoutInflater().inflate(R.layout.release_evaluation,null));
		// show() runs before getWindow().setContentView and setLayout, so the custom view and size
		// replace what the dialog built when it was shown.
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		//设置dialog大小
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this)*2/3, LayoutParams.WRAP_CONTENT);
		
		tv_alert_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//消失
				mAlertDialog.dismiss();
			}
		});
		tv_alert_dialog_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of trim(), input made only of spaces counts as empty and leaves the
				// dialog open.
				final String msg = edit_text.getText().toString().trim();
				if(TextUtils.isEmpty(msg)){
					Utils.toast(Evaluation_Activity.this, "评论内容为空！");
				}else{
					// The dialog closes as soon as the text is accepted, and the outcome is
					// reported only by toast.
					mAlertDialog.dismiss();
					//发表评论
					final Handler handle = new Handler(){
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 1:
								String data = (String) msg.obj;
								// Only the exact reply "true" counts as success. On success the
								// comments reload, so the new one and the updated count appear.
								if("true".equals(data)){
									Utils.toast(Evaluation_Activity.this, "评论成功");
									queryData();
								}else{
									Utils.toast(Evaluation_Activity.this, "评论失败，请稍后再试");
								}
								break;
			
							default:
								break;
							}
						};
					};
					new Thread(){
						public void run() {
							String path = Constants.SERVER+"/mallApp/coment/savecom.htm?";
							String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path,
									"pid",pid,
									"rluid",BaseApplication.localUserInfo.getID(),
									"content",msg);
							// In this scope msg is still the trimmed comment text captured from
							// onClick, so the Message is named msg2 to avoid a clash.
							Message msg2 = handle.obtainMessage(1, data);
							handle.sendMessage(msg2);
						};
					}.start();
				}
			}
		});
	}

}
