/*
 * Shows one of two lists on a pull-to-refresh list view: a list of attract entries, or the
 * comments for one entry. The intent flags choose which one. Each mode loads its data with an
 * async HTTP request, parses the JSON body with fastjson into a list, and puts an adapter over it.
 * In list mode, tapping a row opens the detail screen and stores the row position; onResume later
 * uses that position to mark the row read on the server and in the list. In comment mode, the
 * comment adapter sends a message to the handler, which opens a reply dialog; a successful post
 * adds the reply to the list in place.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.AttractCommentAdapter;
import com.android.ymyj.adapter.HomePage_Options_Adapter;
import com.android.ymyj.entity.AttractComment;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.MyCusListView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPage_Attract_Activity extends Activity implements View.OnClickListener {

	private EditText edit_search;
	private TextView text_search, top_text;
	private ImageView top_left;
	/**
	 * userid and utype come from the logged-in user; strPosition holds the last tapped list row as
	 * text, and stays null until a row is tapped.
	 */
	private String url, mcId, userid,utype,strPosition;
	private List<AttractInfo> attract;
	private List<AttractComment> comment;
	private HomePage_Options_Adapter adapter;
	private AttractCommentAdapter commentAdapter;
	private LinearLayout linear;
	private RelativeLayout progressbar;
	private MyCusListView list;
	/**
	 * Index into the comment list, set by the handler. Both the reply post and the local insert
	 * read it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_all);
		// registerId must run before initData, because initData uses the views and the userid that
		// registerId sets up.
		registerId();
		initData();
	}

	public void registerId() {

		top_text = (TextView) findViewById(R.id.tv_title);
		top_left = (ImageView) findViewById(R.id.iv_back);
		edit_search = (EditText) findViewById(R.id.e_search);
		text_search = (TextView) findViewById(R.id.t_search);
		linear = (LinearLayout) findViewById(R.id.linear_parent);
		progressbar = (RelativeLayout) findViewById(R.id.relative_one);
		list = (MyCusListView) findViewById(R.id.list_info);
		top_left.setOnClickListener(this);
		text_search.setOnClickListener(this);
		// A pull to refresh reloads the current mode and clears the search box, so the full list
		// comes back after a search.
		list.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
			@Override
			public void toRefresh() {
				initData();
				edit_search.setText("");
			}
		});

		progressbar.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		// userid is read here, before initData builds URLs and parameter maps that contain it.
		userid = BaseApplication.localUserInfo.getID();
		utype = BaseApplication.localUserInfo.getType();
	}

	public void initData() {
		Intent intent = getIntent();
		// The intent flags pick the mode: 0 loads the attract list and 1 loads comments. Any other
		// value sends no request, so the progress overlay stays visible.
		int tag = intent.getFlags();
		switch (tag) {
		case 0:// 招商列表
			top_text.setVisibility(View.GONE);
			edit_search.setVisibility(View.VISIBLE);
			text_search.setVisibility(View.VISIBLE);
			edit_search.setHint("请输入招商名称");
			url = Constants.SERVER+"/mallApp/webmer/queryMerch.htm?rluid="
					+ userid;
			AsynHttpUtils.getInstance().sendGet(url,
					new AsynHttpUtils.ResultCallBack() {

						@Override
						public void onSuccess(String info) {
							Log.e("招商：", info);
							progressbar.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							list.setSelector(R.color.lucency);
							// The response body must be a JSON array of AttractInfo. The field
							// attract keeps this full list for later position lookups in
							// refreshData.
							attract = JSON.parseObject(info,
									new TypeReference<List<AttractInfo>>() {
									});
							adapter = new HomePage_Options_Adapter(
									MainPage_Attract_Activity.this, attract, 0);
							list.setAdapter(adapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View v, int position, long id) {
								    // List positions are one higher than data indexes. Tapping
								    // position 3 stores "3" and opens attract.get(2).
								    strPosition = String.valueOf(position);
									attract.get(position - 1).getMc_id();
									Intent intent = new Intent(
											MainPage_Attract_Activity.this,
											Show_single_attract_info_Activity.class);
									intent.putExtra("info",
											(Serializable) attract.get(position-1));
									startActivity(intent);
								}
							});
							// Ends the refresh state started by a pull. It is reached only on
							// success, because the failure callbacks are empty and leave the
							// overlay and the refresh state as they are.
							list.onRefreshFinished();
						}

						@Override
						public void onFailure(String errorCode) {
						}
					});
			break;
		case 1:// 招商留言
			top_text.setText(R.string.business_comment);
			// The entry id arrives as the "id" extra. mcId is sent as merId here and as merid when
			// a reply is posted.
			mcId = intent.getStringExtra("id");
			url = Constants.SERVER+"/mallApp/msgmer/query.htm?";
			Map<String, String> map = new HashMap<String, String>();
			map.put("merId", mcId);
			map.put("reuid", userid);
			AsynHttpUtils.getInstance().sendPost(url, map,
					new AsynHttpUtils.ResultCallBack() {

						@Override
						public void onSuccess(String info) {
							progressbar.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							list.setSelector(R.color.lucency);
							comment = JSON.parseObject(info,
									new TypeReference<List<AttractComment>>() {
									});
							// The adapter gets the handler so it can send a message with what 1
							// and a row index, which opens the reply dialog.
							commentAdapter = new AttractCommentAdapter(
									MainPage_Attract_Activity.this, comment,
									handler, 2);
							list.setAdapter(commentAdapter);
							list.onRefreshFinished();
						}

						@Override
						public void onFailure(String errorCode) {
						}
					});

			break;
		}
	}

	// 设置招商留言为已读
	public void clearMsg(String mcId) {
		// Posts the entry id with this user as cluid. The response is only logged, so a failed
		// request leaves the server state unchanged while the list still shows the row as read.
		String url = Constants.SERVER+"/mallApp/webmer/readMsgqt.htm?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("merId", mcId);
		map.put("cluid", userid);
		AsynHttpUtils.getInstance().sendPost(url, map, new AsynHttpUtils.ResultCallBack() {

			@Override
			public void onSuccess(String info) {
				Log.e("success", info);
			}

			@Override
			public void onFailure(String errorCode) {
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, including the first start. Work happens only after a
		// row has been tapped.
		refreshData();
	}

	// 清除已查看招商条目的提示标记
	public void refreshData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only user types "2" and "3" clear the marker. The stored position maps back to a
				// data index by subtracting one: "4" becomes index 3.
				if ("2".equals(utype) || "3".equals(utype)) {
					if (!TextUtils.isEmpty(strPosition)) {
						 // Sets barvalue2 to "0" on the stored row, tells the server through
						 // clearMsg, then redraws the list. strPosition is not cleared, so each
						 // resume repeats this for the same row.
						 attract.get(Integer.parseInt(strPosition)-1).setBarvalue2("0");
						 clearMsg(attract.get(Integer.parseInt(strPosition)-1).getMc_id());
						 adapter.notifyDataSetChanged();
				      }
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Tells the home fragment to refresh, hides the soft keyboard for the search box, then
			// finishes with a left-right transition.
			sendBroastReferchFragmentHome();
			InputMethodManager imm = (InputMethodManager) MainPage_Attract_Activity.this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.t_search:
			String content = edit_search.getText().toString();
			// If Utils.isNotEmpty rejects the query, a toast is shown and no request is sent.
			if (!Utils.isNotEmpty(content)) {
				Utils.toast(MainPage_Attract_Activity.this,
						getResources().getString(R.string.search_null));
				return;
			}
			url = Constants.SERVER+"/mallApp/webmer/queryMerchValue.htm?";
			Map<String, String> mp = new HashMap<String, String>();
			mp.put("value", content);
			AsynHttpUtils.getInstance().sendPost(url, mp,
					new AsynHttpUtils.ResultCallBack() {

						@Override
						public void onSuccess(String info) {
							LogUtils.e(info);
							// Search results live in a local list and adapter. The fields attract
							// and adapter still hold the full list, and these row taps do not
							// update strPosition.
							final List<AttractInfo> attract = JSON.parseObject(info,
									new TypeReference<List<AttractInfo>>() {
									});
							if (attract.size() != 0) {
								Utils.toast(getApplicationContext(), "搜索到"
										+ attract.size() + "条数据");
								HomePage_Options_Adapter adapter = new HomePage_Options_Adapter(
										MainPage_Attract_Activity.this, attract,
										0);
								list.setAdapter(adapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int position, long id) {
										Intent i = new Intent(
												MainPage_Attract_Activity.this,
												Show_single_attract_info_Activity.class);
										i.putExtra("info",
												(Serializable) attract.get(position-1));
										startActivity(i);
									}
								});
							} else
								Utils.toast(getApplicationContext(),
										"很抱歉，没有搜索到你需要的内容");
						}

						@Override
						public void onFailure(String errorCode) {
						}
					});
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 is handled. msg.obj must be an Integer row index, or the cast fails.
			if (msg.what == 1) {
				position = (Integer) msg.obj;
				alretCommit();
			}
		};
	};

	// 将回复添加到留言列表
	private void replyComment(String content, String id) {
		// Builds a local reply with reply "2" and the typed text. The adapter inserts it at the
		// row the handler stored, so the reply shows without reloading.
		AttractComment bean = new AttractComment();
		bean.setReply("2");
		bean.setContent(content);
		commentAdapter.getReplyComment(bean, position);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with no repeat finishes the screen and sends the refresh broadcast.
		// Returning true stops the default back handling from running as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			sendBroastReferchFragmentHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void sendBroastReferchFragmentHome(){
		// The broadcast goes out only for user types "2" and "3", the same types that clear read
		// markers.
		if ("2".equals(utype)|| "3".equals(utype)) {
			Intent intent = new Intent("fragment_home_register");
			intent.addFlags(20);
			sendBroadcast(intent);
		}		
	}

	public void alretCommit() {
		LayoutInflater lay = getLayoutInflater();
		View itemView = lay.inflate(R.layout.release_evaluation, null);
		final EditText edit_text = (EditText) itemView
				.findViewById(R.id.edit_text);
		TextView title = (TextView) itemView
				.findViewById(R.id.tv_alert_dialog_title);
		TextView cancle = (TextView) itemView
				.findViewById(R.id.tv_alert_dialog_cancle);
		TextView ensure = (TextView) itemView
				.findViewById(R.id.tv_alert_dialog_ensure);
		// Limits the reply to 350 characters.
		edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				350) });
		title.setText("请输入回复内容");
		final AlertDialog.Builder bd = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = bd.create();
		alertDialog.setView(getLayoutInflater().inflate(
				R.layout.release_evaluation, null));
		alertDialog.show();
		// After show(), the dialog window content is replaced with itemView. Only that view's
		// title, text box and buttons are used.
		alertDialog.getWindow().setContentView(itemView);
		// The dialog is five sixths of the screen width, for example 900 px on a 1080 px wide
		// screen, and as tall as its content.
		alertDialog.getWindow().setLayout(Utils.getScreenWidth(this) * 5 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String content = edit_text.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// posted.
				if ("".equals(content)) {
					Utils.toast(MainPage_Attract_Activity.this, "留言内容不得为空");
				} else {
					Map<String, String> map = new HashMap<String, String>();
					// The reply goes to the author of the comment at the stored position (its
					// rluid), from the current user, for entry mcId.
					map.put("cluid", comment.get(position).getRluid());
					map.put("reuid", userid);
					map.put("content", content);
					map.put("merid", mcId);
					AsynHttpUtils
							.getInstance()
							.sendPost(
									Constants.SERVER+"/mallApp/msgmer/saveManagerReply.htm",
									map, new AsynHttpUtils.ResultCallBack() {

										@Override
										public void onSuccess(String info) {
											// The reply is added locally only when the body is
											// exactly "true". The dialog closes at once whatever
											// the server returns.
											if ("true".equals(info)) {
												replyComment(content, userid);
											}
										}

										@Override
										public void onFailure(String errorCode) {
										}

									});
					alertDialog.dismiss();
				}
			}
		});
	}
}
