/*
 * Shows one investment listing passed in the intent as "info", loads its comments from the server
 * and lets the user post a message, reply to a comment or contact the publisher. onCreate binds
 * the views and calls displayData, which fills the fields and then calls requestData to fetch the
 * comment list into the shared comment field and its adapter. The adapter is given the handler;
 * when it sends what 1 with a row position, the reply bar opens. Later posts and replies update
 * that same list in place. Posting needs a logged-in user who is not the publisher and has not
 * posted before.
 */
package com.android.ymyj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.AttractCommentAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AttractComment;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.PhoneMessageAlert;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Show_single_attract_info_Activity extends Activity implements
		View.OnClickListener {

	/**
	 * The logo is forced to fill its parent and is centre-cropped in onCreate.
	 */
	private ImageView iv_logo, iv_back;

	private TextView et_title, et_business_req, et_business_pol;

	private TextView tv_pro, tv_contact, tv_release;

	/**
	 * Set in displayData from the intent extra; every request and message below reads its id,
	 * title and publisher fields.
	 */
	private AttractInfo attract;

	private ListViewForScrollView listView;

	/**
	 * Null until the query succeeds; the message checks and the first post both handle that null
	 * case.
	 */
	private List<AttractComment> comment;

	private AttractCommentAdapter commentAdapter;

	private LinearLayout bottomLinear, commentLinear;

	private EditText commentEdit;

	private Button commentButton;

	/**
	 * Read once in displayData from the local user; an empty value means not logged in.
	 */
	private String loginid;

	/**
	 * Row index of the comment being replied to, set by the handler and read by replyComment.
	 */
	private int position;

	private ScrollView scrollView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_details);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		et_title = (TextView) findViewById(R.id.et_title);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		et_business_req = (TextView) findViewById(R.id.et_reqment);
		et_business_pol = (TextView) findViewById(R.id.et_business_pol);
		tv_release = (TextView) findViewById(R.id.tv_release_liuyan);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		listView = (ListViewForScrollView) findViewById(R.id.show_single_listview);
		bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
		commentLinear = (LinearLayout) findViewById(R.id.commentLinear);
		commentButton = (Button) findViewById(R.id.comment_btn);
		commentEdit = (EditText) findViewById(R.id.comment_edit);

		commentButton.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_release.setOnClickListener(this);
		tv_contact.setOnClickListener(this);

		// 固定图片大小
		ViewGroup.LayoutParams params = iv_logo.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;

		iv_logo.setLayoutParams(params);
		iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Must run after all views are bound, since it writes to them and starts the comment
		// request.
		displayData();
		
		//让招商的文本内容能滑动
		et_title.setMovementMethod(ScrollingMovementMethod.getInstance());
		et_business_req.setMovementMethod(ScrollingMovementMethod.getInstance());
		et_business_pol.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * 显示内容
	 */
	public void displayData() {
		// 接受传过来的对象
		attract = (AttractInfo) getIntent().getSerializableExtra("info");

		// 加载图片
		AsynExcuteFactory.getImageInstance().asynLoder(
				Constants.SERVER+"/appimg/product/" + attract.getMc_img(), iv_logo);

		et_title.setText(attract.getMc_title());
		tv_pro.setText(attract.getProv());
		et_business_req.setText(attract.getMc_reqment());
		et_business_pol.setText(attract.getMc_posup());

		// Read before requestData, whose "reuid" parameter falls back to "0" when this is empty.
		loginid = BaseApplication.localUserInfo.getID();

		requestData();
	}

	/**
	 * 请求网络数据
	 */
	public void requestData() {
		String url = Constants.SERVER+"/mallApp/msgmer/query.htm?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("merId", attract.getMc_id());
		map.put("reuid", TextUtils.isEmpty(loginid) ? "0" : loginid);
		AsynHttpUtils.getInstance().sendPost(url, map, new AsynHttpUtils.ResultCallBack() {

			@Override
			public void onSuccess(String info) {
				// Replaces the list wholesale; a new adapter is built below rather than notifying
				// an old one.
				comment = JSON.parseObject(info,
						new TypeReference<List<AttractComment>>() {
						});
				// "false" stands in for a null user id so the equals call below cannot fail on
				// null.
				String id;
				if (BaseApplication.localUserInfo.getID() == null) {
					id = "false";
				} else {
					id = BaseApplication.localUserInfo.getID();
				}

				// Moves the current user's comments that already have replies to the front. With
				// [A, B, C] where C qualifies, at i = 2 removing gives [A, B] and inserting gives
				// [C, A, B]; the items after i keep their indexes, so none is skipped.
				for (int i = 0; i < comment.size(); i++) {
					AttractComment attract = comment.get(i);
					if (id.equals(attract.getRluid())) {
						if (attract.getList().size() > 0) {
							comment.remove(i);
							comment.add(0, attract);
						}
					}
				}

				// The final 1 and the handler are passed to the adapter; the handler acts only on
				// messages with what 1.
				commentAdapter = new AttractCommentAdapter(
						Show_single_attract_info_Activity.this, comment,
						handler, 1);
				listView.setAdapter(commentAdapter);
			}

			@Override
			public void onFailure(String errorCode) {
			}
		});
	}

	/**
	 * 回复评论
	 * 
	 * @param content
	 */
	private void replyComment(String content) {
		AttractComment bean = new AttractComment();
		bean.setReply("1");
		bean.setContent(content);
		// The adapter attaches the reply bean at the stored position; notifyDataSetChanged redraws
		// the row.
		commentAdapter.getReplyComment(bean, position);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * 监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.tv_release_liuyan:

			// Checks run in order: logged in, not the publisher, then no earlier message from this
			// user. Any failure shows a toast and opens no dialog.
			if (TextUtils.isEmpty(loginid)) {
				Utils.toast(Show_single_attract_info_Activity.this,
						"亲！您还未登陆哦~请到个人设置点击头像登陆");
				return;
			} else if (loginid.equals(attract.getRluid())) {
				Utils.toast(Show_single_attract_info_Activity.this, "亲!发布人不可以对自己留言");
				return;
			} else if (comment != null && comment.size() != 0) {
				for (int i = 0; i < comment.size(); i++) {
					// Calls equals on the comment's rluid, so every comment in the list must have
					// one.
					if (comment.get(i).getRluid().equals(loginid)) {
						Utils.toast(Show_single_attract_info_Activity.this,
								"请勿重复留言");
						return;
					}
				}
			}

			LayoutInflater lay = getLayoutInflater();
			View itemView = lay.inflate(R.layout.release_evaluation, null);
			final EditText edit_text = (EditText) itemView
					.findViewById(R.id.edit_text);
			TextView cancle = (TextView) itemView
					.findViewById(R.id.tv_alert_dialog_cancle);
			TextView ensure = (TextView) itemView
					.findViewById(R.id.tv_alert_dialog_ensure);
			// Limits a message to 350 characters.
			edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					350) });

			AlertDialog.Builder bd = new AlertDialog.Builder(
					Show_single_attract_info_Activity.this);
			final AlertDialog alertDialog = bd.create();

			alertDialog.setView(getLayoutInflater().inflate(R.layout.release_evaluation,
							null));
			alertDialog.show();
			// After show(), the window content is replaced with itemView, so the edit text and the
			// two buttons found in itemView are the ones on screen.
			alertDialog.getWindow().setContentView(itemView);
			alertDialog.getWindow().setLayout(
					Utils.getScreenWidth(Show_single_attract_info_Activity.this) * 5 / 6,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					alertDialog.dismiss();
				}
			});
			ensure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Not trimmed, so only a fully empty text is refused here.
					final String content = edit_text.getText().toString();
					if ("".equals(content)) {
						Utils.toast(
								Show_single_attract_info_Activity.this.getApplicationContext(),
								"留言内容不得为空");
					} else {
						String url = Constants.SERVER+"/mallApp/msgmer/saveMsg.htm?";
						Map<String, String> map = new HashMap<String, String>();
						map.put("merId", attract.getMc_id());
						map.put("rluid", loginid);
						map.put("content", content);
						AsynHttpUtils.getInstance().sendPost(url, map,
								new AsynHttpUtils.ResultCallBack() {

									@Override
									public void onSuccess(String info) {
										LogUtils.Loge("提交留言：", info);
										// The server answers with the literal "true" on success;
										// anything else is treated as failure.
										if (info.equals("true")) {
											AttractComment user = new AttractComment();

											String username = BaseApplication.localUserInfo
													.getNickName();
											Time t = new Time();
											t.setToNow();
											int year = t.year;
											// Time.month counts from zero, so 1 is added. Parts
											// are not zero padded, so 9:05:02 comes out as 9:5:2.
											int month = t.month + 1;
											int date = t.monthDay;
											int hour = t.hour; // 0-23
											int minute = t.minute;
											int second = t.second;
											String currentTime = year
													+ "-"
													+ month
													+ "-"
													+ date
													+ getString(R.string.get_spacing)
													+ hour + ":" + minute
													+ ":" + second;

											user.setRluid(loginid);
											user.setBarvalue(username);
											user.setContent(content);
											user.setTime(currentTime);
											// If the first query never succeeded, the list and
											// adapter are created here so the new message can
											// still be shown.
											if (comment == null) {
												comment = new ArrayList<AttractComment>();
												commentAdapter = new AttractCommentAdapter(
														Show_single_attract_info_Activity.this, comment,
														handler, 1);
												listView.setAdapter(commentAdapter);
											}
											comment.add(user);
											commentAdapter
													.notifyDataSetChanged();
											Utils.toast(
													Show_single_attract_info_Activity.this
															.getApplicationContext(),
													"留言评论成功");
											// Posting the scroll lets the list lay out the new row
											// first; the scroll view then reaches the true bottom.
											Handler mHandler = new Handler();
											mHandler.post(new Runnable() {

												@Override
												public void run() {
													//控制scrollView滑动到底部
													scrollView.fullScroll(ScrollView.FOCUS_DOWN);
												}
											});

										} else {
											Utils.toast(
													Show_single_attract_info_Activity.this
															.getApplicationContext(),
													"留言提交失败");
										}
									}

									@Override
									public void onFailure(String errorCode) {
										Utils.toast(
												Show_single_attract_info_Activity.this
														.getApplicationContext(),
												"留言提交失败,请检查网络是否打开");
									}
								});

						// Dismissed right after sending, without waiting for the server's answer.
						alertDialog.dismiss();
					}

				}
			});
			break;
		// 联系方式
		case R.id.tv_contact:
			String type = BaseApplication.localUserInfo.getType();
			
			if (TextUtils.isEmpty(loginid)) {
				Utils.toast(Show_single_attract_info_Activity.this,
						"亲！您还未登陆哦~请到个人设置点击头像登陆");
				return;
			} else {
				// The toast fires only when the type is neither "1" nor "2". For example, "3"
				// gives true & true and is refused, while "1" makes isFac false and passes.
				boolean isFac = !"1".equals(type);
				boolean isShop = !"2".equals(type);
					if(isFac&isShop){
						Utils.toast(
								this,
								"尊敬的用户请转换\r\n厂商或商家身份");
						return;
					}
				
				String msg = "您好！我在《宜美宜佳》上看到您发布的招商需求《"+attract.getMc_title()+"》，对它很感兴趣，请问您现在有时间吗，我想和您聊聊。";
				PhoneMessageAlert pma = new PhoneMessageAlert();
				pma.sendRequest(Show_single_attract_info_Activity.this,
						attract.getBarvalue(), msg);
			}

			break;
		// 提交评论
		case R.id.comment_btn:
			// Trimmed, so a reply of only spaces counts as empty.
			final String content = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Utils.toast(this, "回复内容不得为空");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				// The reply is addressed to the listing's publisher (cluid), not to the author of
				// the chosen comment.
				map.put("cluid", attract.getRluid());
				map.put("reuid", BaseApplication.localUserInfo.getID());
				map.put("content", content);
				map.put("merid", attract.getMc_id());
				AsynHttpUtils.getInstance().sendPost(Constants.SERVER+"/mallApp/msgmer/saveUserReply.htm",
						map, new AsynHttpUtils.ResultCallBack() {

							@Override
							public void onSuccess(String info) {
								if ("true".equals(info)) {
									// The list is updated locally only after the server confirms;
									// then the input bar closes and the keyboard hides.
									replyComment(content);
									commentLinear.setVisibility(View.GONE);
									bottomLinear.setVisibility(View.VISIBLE);
									onFocusChange(false);
								} else {
									Utils.toast(
											Show_single_attract_info_Activity.this
													.getApplicationContext(),
											"服务器正忙,请稍后再试");
								}

							}

							@Override
							public void onFailure(String errorCode) {
							}
						});

			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获得焦点
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The adapter sends the row index as an Integer in obj; it is kept for
				// replyComment.
				position = (Integer) msg.obj;
				commentLinear.setVisibility(View.VISIBLE);
				bottomLinear.setVisibility(View.GONE);
				onFocusChange(true);
			}
		};
	};

	/**
	 * 设置输入框焦点
	 * 
	 * @param hasFocus
	 */
	private void onFocusChange(final boolean hasFocus) {

		// The keyboard call is delayed 100 ms so that the visibility change made by the caller
		// takes effect first.
		final boolean isFocus = hasFocus;
		
		new Handler().postDelayed(new Runnable() {

					public void run() {
						InputMethodManager imm = (InputMethodManager) commentEdit
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (isFocus) {
	
							// 此处为得到焦点时的处理内容
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	
						} else {
	
							// 此处为失去焦点时的处理内容
							imm.hideSoftInputFromWindow(
									commentEdit.getWindowToken(), 0);
						}
	
					}
	
				}, 100L);
			
		
	}

	// 拦截键盘后退事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Back first closes an open reply bar; only when the bar is hidden does it leave the
			// screen.
			if (commentLinear.getVisibility() == View.VISIBLE) {
				commentLinear.setVisibility(View.GONE);
				bottomLinear.setVisibility(View.VISIBLE);
			} else {
				finish();
				overridePendingTransition(R.anim.activity_in_leftright,
						R.anim.activity_out_leftright);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
