/*
 * Drives one screen whose content is chosen by the integer carried in the launching Intent's
 * flags: purchase listings and purchase search, event search, a membership page, or the quotes
 * submitted for one purchase. onCreate binds the views and listeners in registerId, then initData
 * reads that selector, sets the request URL and either hands it to requestData or, for quotes,
 * loads the list itself. The membership page chains several asynchronous calls that share the
 * fields state, tempData, vip, price and url: refreshVipState fills state and tempData, a row tap
 * fills vip and price and starts a payment screen, and onActivityResult then calls requestSuccess,
 * which reads all of them. Search, pull-to-refresh and the reply dialog swap adapters or append
 * rows on the shared list views.
 */
package com.android.ymyj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.AttractCommentAdapter;
import com.android.ymyj.adapter.DetailsIteamAdapter;
import com.android.ymyj.adapter.Events_manage_listview_adapter;
import com.android.ymyj.adapter.HomePage_Purchase_Adapter;
import com.android.ymyj.adapter.VipDisplayAdapter;
import com.android.ymyj.alipay.PayActivity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AttractComment;
import com.android.ymyj.entity.EventsInfo;
import com.android.ymyj.entity.PurchaseInfo;
import com.android.ymyj.entity.UserCommitPrice;
import com.android.ymyj.entity.VipInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.AsynHttpUtils.ResultCallBack;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.JsonDataParse;
import com.android.ymyj.utils.PhoneMessageAlert;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.utils.Utils.ShowDialogInterface;
import com.android.ymyj.views.MyCusListView;
import com.android.ymyj.views.MyCusListView.OnRefreshListener;
import com.android.ymyj.views.RoundImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that also acts as the click listener for the back button, the search button and the
 * free-trial membership button.
 */
public class HomePage_options_Activity extends FragmentActivity implements
		OnClickListener {
	private TextView top_text;
	private ImageView top_left;
	private EditText edit_search;
	private TextView text_search;
	private LinearLayout linear, linear_vip;
	private RelativeLayout progressbar;
	private MyCusListView list;
	private RoundImageView round_head;
	private TextView user_name, user_content, user_vipbtn;
	private ListView vip_list;
	private AttractCommentAdapter commentAdapter;
	private List<VipInfo> vipInfo;
	private List<AttractComment> comment;
	private List<UserCommitPrice> userCommitPrice;
	private VipInfo vip;
	/**
	 * url is shared and overwritten by initData, requestSuccess, requestFreeVip, requestVipPrice
	 * and the search handlers, so its value depends on whichever of these ran last.
	 */
	private String url, mcId,userid, price;
	/**
	 * position is the row index of the comment being replied to, set by the handler; tag is the
	 * screen selector read from the Intent flags.
	 */
	private int position, tag;
	/**
	 * Last answer of the free-trial check; true means the trial can still be started.
	 */
	private boolean flag;
	/**
	 * Membership state from the server: "0" or "1" mark an existing membership and turn later
	 * purchases into renewals, anything else counts as no membership.
	 */
	private String state;
	/**
	 * Filled by refreshVipState: index 0 holds the start time and index 1 the end time sent as the
	 * renewal "time" parameter.
	 */
	private String[] tempData;
	private VipDisplayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_all);
		// registerId must run first because it sets userid, which initData checks on the
		// membership page.
		registerId();
		initData();
	}

	/**
	 * Binds views and listeners; the membership row handler only builds a confirmation dialog and
	 * defers the actual purchase to the payment screen.
	 */
	public void registerId() {
		top_text = (TextView) findViewById(R.id.tv_title);
		top_left = (ImageView) findViewById(R.id.iv_back);
		edit_search = (EditText) findViewById(R.id.e_search);
		text_search = (TextView) findViewById(R.id.t_search);
		linear_vip = (LinearLayout) findViewById(R.id.linear_vip);
		linear = (LinearLayout) findViewById(R.id.linear_parent);
		progressbar = (RelativeLayout) findViewById(R.id.relative_one);
		list = (MyCusListView) findViewById(R.id.list_info);
		round_head = (RoundImageView) findViewById(R.id.image_user);
		user_name = (TextView) findViewById(R.id.user_name);
		user_vipbtn = (TextView) findViewById(R.id.user_vipbtn);
		user_content = (TextView) findViewById(R.id.user_content);
		list = (MyCusListView) findViewById(R.id.list_info);
		vip_list = (ListView) findViewById(R.id.list_view);
		top_left.setOnClickListener(this);
		text_search.setOnClickListener(this);
		user_vipbtn.setOnClickListener(this);
		vip_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Membership can only be bought with a logged-in user id; otherwise a toast asks
				// the user to log in.
				if(TextUtils.isEmpty(userid)){
					Utils.toast(getApplicationContext(),"亲！您还未登陆哦~请到个人设置点击头像登陆");
				}else{
					vip = vipInfo.get(position);
					String vipTime = null;
					// State "0" or "1" makes the prompt offer a renewal, any other state a first
					// purchase, matching the endpoint choice in requestSuccess.
					if ("1".equals(state) || "0".equals(state)) {
						vipTime = "是否续费" + vip.getDaytime() + "个月会员？";
					} else {
						vipTime = "是否开通" + vip.getDaytime() + "个月会员？";
					}
					// The discount price wins unless it is empty or "无"; the text before "元" is
					// kept, so "98元" becomes "98", and a value without "元" is used as is.
					// Otherwise the regular price is cut the same way.
					if (!TextUtils.isEmpty(vip.getDsprice()) && !"无".equals(vip.getDsprice())) {
						if (vip.getDsprice().contains("元")) {
							price = vip.getDsprice().substring(
									0,vip.getDsprice().indexOf("元"));
						} else {
							price = vip.getDsprice();
						}
					} else {
						if (vip.getPrice().contains("元")) {
							price = vip.getPrice().substring(
									0,
									vip.getPrice().indexOf("元"));
						} else {
							price = vip.getPrice();
						}
					}
					Utils.showDialog(HomePage_options_Activity.this,"温馨提示", vipTime, new Utils.ShowDialogInterface() {		
						@Override
						public void setEnsureButton() {				  
							   String body = "悦家优选会员"+vip.getDaytime()+"个月";
							   
							   // Request code 0 is not checked later; onActivityResult reacts only
							   // to RESULT_OK and then calls requestSuccess, which still needs vip
							   // from this row.
							   Intent intent = new Intent(HomePage_options_Activity.this,PayActivity.class);
							   intent.putExtra("body", body);
							   intent.putExtra("price", price);
							   
							   startActivityForResult(intent, 0);
						}
						@Override
						public void setCancleButton() {
							
						}
					});
				}
			}
		});
		// Pull-to-refresh reruns the whole setup for the current tag and clears the search box so
		// the full list returns.
		list.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				initData();
				edit_search.setText("");
			}
		});

		progressbar.setVisibility(View.VISIBLE);
		// Read once here; a login made while this screen is open is not seen until the activity is
		// recreated.
		userid = BaseApplication.localUserInfo.getID();
		progressbar.setVisibility(View.VISIBLE);
	}

	/**
	 * Configures the screen from the Intent flags; called from onCreate and again on every
	 * pull-to-refresh.
	 */
	public void initData() {
		Intent intent = getIntent();
		// Flags act as a selector: 1 purchase search, 2 purchases by type, 3 membership page, 9
		// event search, 10 quotes for one purchase.
		tag = intent.getFlags();
		switch (tag) {
		case 0:
			break;
		case 1:
			top_text.setVisibility(View.GONE);
			edit_search.setVisibility(View.VISIBLE);
			text_search.setVisibility(View.VISIBLE);
			edit_search.setHint("请输入采购名称");
			url = Constants.SERVER+"/mallApp/pur/queryPurch.htm?";
			break;
		case 2:
			url = Constants.SERVER+"/mallApp/pur/purchByType.htm?page=0";
			break;
		case 3:
			top_text.setText(R.string.vip);
			progressbar.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
			linear_vip.setVisibility(View.VISIBLE);
			// With a user id the header shows the avatar, nickname and membership text; without
			// one it shows the app name and a not-registered message.
			if (Utils.isNotEmpty(userid)) {
				String head_image = Constants.SERVER+"/appimg/user/"
						+ BaseApplication.localUserInfo.getImagePath();
				String nickName = BaseApplication.localUserInfo.getNickName();
				AsynExcuteFactory.getImageInstance().asynLoder(head_image,
						round_head);
				user_name.setText(nickName);
				String logState = BaseApplication.localUserInfo.getVip();
				// The free-trial check runs only when the locally stored membership state is not
				// "0".
				if (!"0".equals(logState)) {
					requestFreeVip();// 检查是否可以免费体验
				}
				refreshVipState();// 刷新会员状态
			} else {
				user_name.setText(R.string.app_name);
				user_content.setText(R.string.noregister);
			}
			break;
		case 9:
			top_text.setVisibility(View.GONE);
			edit_search.setVisibility(View.VISIBLE);
			text_search.setVisibility(View.VISIBLE);
			edit_search.setHint("请输入活动名称");
			url = Constants.SERVER+"/mallApp/evs/queryAll.htm?";
			break;
		case 10:
			top_text.setText(R.string.user_offer);
			// Quotes are loaded here directly, not through requestData, using the purchase id and
			// name passed as extras "id" and "pname".
			String purchaseid = intent.getStringExtra("id");
			final String purname = intent.getStringExtra("pname");
			url = Constants.SERVER+"/mallApp/webquote/queryPur.htm?purid="+ purchaseid;
			AsynHttpUtils.getInstance().sendGet(url,new ResultCallBack() {	
				@Override
				public void onSuccess(String info) {
					Log.e("tag:", info);
					progressbar.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					userCommitPrice = JSON.parseObject(info,
							new TypeReference<List<UserCommitPrice>>() {});
					DetailsIteamAdapter adapter = new DetailsIteamAdapter(
							HomePage_options_Activity.this, 1, "1",
							userCommitPrice,purname);
					list.setAdapter(adapter);
					list.onRefreshFinished();
				}		
				@Override
				public void onFailure(String errorCode) {
					
				}
			});
			
			//统计已读报价
			Map<String,String> mp=new HashMap<String,String>();
			mp.put("qid", purchaseid);
			// Separately posts the purchase id as "qid" to mark its quotes as read; a failure is
			// ignored.
			AsynHttpUtils.getInstance().sendPost(Constants.SERVER+"/mallApp/webquote/readQuote.htm", mp, new ResultCallBack() {
				
				@Override
				public void onSuccess(String info) {
					if ("true".equals(info)) {
						Log.e("已读报价成功");
					}
				}
				
				@Override
				public void onFailure(String errorCode) {
					
				}
			});
					
			list.setOnItemClickListener(new OnItemClickListener() {	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tap positions are one higher than list indexes, so position 1 maps to
					// element 0; the element's barvalue3 is the number passed to PhoneMessageAlert
					// with a prefilled message naming the purchase.
					UserCommitPrice userCommit=userCommitPrice.get(position-1);
					String msg="您好！我在《悦家优选》上看到您发布的采购需求《"+purname+"》，对它很感兴趣，请问您现在有时间吗，我想和您聊聊。";
					PhoneMessageAlert.getInstance().sendRequest(HomePage_options_Activity.this, userCommit.getBarvalue3(), msg);
				}
			});
			break;
		}
		// Tag 10 already issued its own request above; every other tag, the membership page
		// included, goes through requestData.
		if (tag != 10) {
			requestData(url, tag);
		}
	}

	/**
	 * Appends the reply locally only after the server accepted it; reply "2" marks the new entry
	 * as a reply, placed by the adapter at the stored position.
	 */
	private void replyComment(String content, String id) {
		AttractComment bean = new AttractComment();
		bean.setReply("2");
		bean.setContent(content);
		commentAdapter.getReplyComment(bean, position);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * A message with what == 1 carries the tapped row index as an Integer in obj; it is stored in
	 * position before the reply dialog opens, because the dialog's send button reads it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				position = (Integer) msg.obj;
				alretCommit();
			}
		}
	};

	/**
	 * Shows the reply dialog and posts the reply for the comment at position.
	 */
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
		// 输入文本长度大小
		edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				350) });
		// 回复输入dialog标题
		title.setText("请输入回复内容");
		// The dialog is shown before its window content is replaced with itemView, so the custom
		// layout and the width below apply to the visible window.
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = bd.create();
		alertDialog.setView(getLayoutInflater().inflate(
				R.layout.release_evaluation, null));
		alertDialog.show();
		alertDialog.getWindow().setContentView(itemView);
		// Width is five sixths of the screen, e.g. 1080 px gives 900 px; height follows the
		// content.
		alertDialog.getWindow().setLayout(Utils.getScreenWidth(this) * 5 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = edit_text.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// sent.
				if ("".equals(content)) {
					Utils.toast(HomePage_options_Activity.this, "留言内容不得为空");
				} else {
					Map<String, String> map = new HashMap<String, String>();
					// The reply goes to the author of the comment at position, from the current
					// user, for the merchant mcId.
					map.put("cluid", comment.get(position).getRluid());
					map.put("reuid", userid);
					map.put("content", content);
					map.put("merid", mcId);
					AsynHttpUtils
							.getInstance()
							.sendPost(
									Constants.SERVER+"/mallApp/msgmer/saveManagerReply.htm",
									map, new ResultCallBack() {
										@Override
										public void onSuccess(String info) {
											// The local list changes only when the server answers
											// exactly "true".
											if ("true".equals(info)) {
												replyComment(content,
														userid);
											}
										}
										@Override
										public void onFailure(String errorCode) {
										}
									});
					// The dialog closes right after sending, without waiting for the response.
					alertDialog.dismiss();
				}
			}
		});
	}

	/**
	 * @description 发送开通或续费会员
	 */
	public void requestSuccess() {
		// Existing members ("0" or "1") go to the renewal endpoint, everyone else to the
		// new-membership endpoint; the same test picks the dialog text and the toast.
		if ("1".equals(state) || "0".equals(state)) {
			url = Constants.SERVER+"/mallApp/webmem/renemMem.htm?";
		} else {
			url = Constants.SERVER+"/mallApp/webmem/saveMem.htm?";
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("rluid", userid);
		params.addQueryStringParameter("mpid", vip.getDaytime());
		// A renewal also sends the current end time, so refreshVipState must have filled tempData
		// before this runs.
		if ("1".equals(state) || "0".equals(state)) {
			params.addQueryStringParameter("time", tempData[1]);
			Log.e("会员截止时间：" + tempData[1]);
		}
		AsynExcuteFactory.getHttpUtils().send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Utils.toast(getApplicationContext(),
								"开通或续费会员失败\r\n请查看网络是否打开");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						 // On any HTTP success the local state is set to "0" and the free-trial
						 // button hidden, whatever the response body says.
						 user_vipbtn.setVisibility(View.GONE);
						BaseApplication.localUserInfo.setVip("0");
						if ("0".equals(state) || "1".equals(state)) {
							Utils.toast(getApplicationContext(), "续费会员成功");
						} else {
							Utils.toast(getApplicationContext(), "开通会员成功");
						}
						// The state is reloaded from the server afterwards so the header shows the
						// new dates.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshVipState();// 刷新会员状态
							}
						});
					}
				});
	}

	/**
	 * 查询是否可以免费体验会员
	 */
	public boolean requestFreeVip() {
		// Asks whether the free trial is open and shows or hides the trial button to match.
		url = Constants.SERVER+"/mallApp/webmem/free.htm";
		AsynExcuteFactory.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {

						// Any body other than "true" hides the button and clears flag.
						if (info.result.equals("true")) {
							// 表示可以开通
							user_vipbtn.setVisibility(View.VISIBLE);
							flag = true;
						} else {
							user_vipbtn.setVisibility(View.GONE);
							flag = false;
						}
					}
				});
		// Returns flag as it stands when the call is made; the callback above sets flag when the
		// response arrives, so the result reflects the last completed check.
		return flag;
	}

	/**
	 * 刷新会员状态
	 */
	public void refreshVipState() {
		// Reads the user's membership record and writes state, tempData, the header text and the
		// stored local state.
		String url = Constants.SERVER+"/mallApp/webmem/memUser.htm?rluid="
				+ userid;
		AsynExcuteFactory.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Utils.toast(getApplicationContext(),
								getString(R.string.networkfail));
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						tempData = new String[2];
						try {
							Log.e("会员状态：", info.result);
							// Wrapping the body in brackets lets one object or comma-separated
							// objects parse as a JSON array.
							JSONArray jsarr = new JSONArray("[" + info.result
									+ "]");
							if (jsarr.length() != 0) {
								// With several records, the last one's state and times remain.
								for (int i = 0; i < jsarr.length(); i++) {
									JSONObject js = jsarr.getJSONObject(i);
									state = js.getString("state").toString();
									tempData[0] = js.get("starttime")
											.toString();
									tempData[1] = js.get("endtime").toString();
								}
								// State "0" shows the first ten characters of each timestamp as
								// start and end; state "1" and any other value show fixed
								// messages. A parse error leaves the text unchanged and is only
								// printed.
								if (state.equals("0")) {
									user_content.setText(getString(R.string.vip_welcome)
											+ "\r\n"
											+ getString(R.string.begin_date)
											+ tempData[0].substring(0, 10)
											+ "\r\n"
											+ getString(R.string.last_date)
											+ tempData[1].substring(0, 10));
								} else if (state.equals("1")) {
									user_content
											.setText(getString(R.string.vip_last));
								} else {
									user_content
											.setText(R.string.novip);
								}
								BaseApplication.localUserInfo.setVip(state);
							} else {
								user_content.setText(R.string.novip);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Key 3 loads membership prices and ignores rurl; every other key hands the URL to
	 * JsonDataParse, which receives the list, progress and parent views to fill.
	 */
	public void requestData(String rurl, int key) {
		if (key == 3) {
			requestVipPrice();
		} else {
			JsonDataParse jdp = new JsonDataParse(HomePage_options_Activity.this,
					list, progressbar, linear, key);
			AsynExcuteFactory.getXutils(HomePage_options_Activity.this)
					.requestData(rurl, jdp);
		}
	}

	/**
	 * Loads the membership price rows into vip_list; a row tap then reads vipInfo by the same
	 * position.
	 */
	public void requestVipPrice() {
		url = Constants.SERVER+"/mallApp/webmem/priceAll.htm";
		AsynExcuteFactory.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Utils.toast(getApplicationContext(),
								getString(R.string.networkfail));
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						vipInfo = JSON.parseObject(info.result,new TypeReference<List<VipInfo>>() {});
						adapter = new VipDisplayAdapter(getApplicationContext(),vipInfo);
						vip_list.setAdapter(adapter);
						// Called after the adapter is attached so it works on the filled list.
						Utils.setListViewHeightBasedOnChildren(vip_list);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: free-trial button, back, and search.
		final int key = v.getId();
		switch (key) {
		case R.id.user_vipbtn:
			// Decides on the flag from the last finished free-trial check, then starts another
			// check in the background.
			if (requestFreeVip() == false) {// 如果活动结束了
				Utils.toast(this,"免费体验会员活动结束\r\n感谢有你的支持和参与！");
				user_vipbtn.setVisibility(View.GONE);
			} else {
				Utils.showDialog(this, "温馨提示", "是否免费体验会员？", new ShowDialogInterface() {
					@Override
					public void setEnsureButton() {
						RequestParams params = new RequestParams();
						// State "1" renews with mpid "1" and the current end time; otherwise the
						// free-trial endpoint is called with only the user id.
						if ("1".equals(state)) {
							url = Constants.SERVER+"/mallApp/webmem/renemMem.htm?";
							params.addQueryStringParameter("rluid", userid);
							params.addQueryStringParameter("mpid", "1");
							params.addQueryStringParameter("time", tempData[1]);
						} else {
							url = Constants.SERVER+"/mallApp/webmem/fireeVip.htm?";
							params.addQueryStringParameter("rluid", userid);
						}
						AsynExcuteFactory.getHttpUtils().send(HttpMethod.POST,url, params,new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,String arg1) {
								Utils.toast(getApplicationContext(),"免费体验会员失败\r\n请查看网络是否打开");
							}
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								// Only a body of "true" records state "0" locally and hides the
								// button; any other body shows a busy message.
								if ("true".equals(info.result)) {
									BaseApplication.localUserInfo.setVip("0");
									state = "0";
									user_content.setText(getString(R.string.vip_welcome)
													+ "\r\n"
													+ "你可以免费体验会员7天");
									Utils.toast(getApplicationContext(),"免费体验会员开通成功");
									user_vipbtn.setVisibility(View.GONE);
								} else {
									Utils.toast(getApplicationContext(),"服务器正忙，请稍后再试");
								}
							}
						});
					}
					@Override
					public void setCancleButton() {
					}
				});
			}
			break;
		case R.id.iv_back:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen, and the slide animation is applied after finish.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					edit_search.getWindowToken(), 0);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.t_search:
			final String content = edit_search.getText().toString();
			// Empty input shows a toast and sends nothing.
			if (!Utils.isNotEmpty(content)) {
				Utils.toast(this, getResources().getString(R.string.search_null));
			} else {
				// Only tags 1 (purchases) and 9 (events) have a search; other tags ignore the
				// button.
				switch (tag) {
				case 1:
					url = Constants.SERVER+"/mallApp/pur/queryPurchValue.htm";
					System.out.println("content:" + content);
					Map<String, String> map = new HashMap<String, String>();
					map.put("value", content);
					AsynHttpUtils.getInstance().sendPost(url, map,
							new ResultCallBack() {
								@Override
								public void onSuccess(String info) {
									LogUtils.e(info);
									final List<PurchaseInfo> purchase = JSON
											.parseObject(
													info,
													new TypeReference<List<PurchaseInfo>>() {
													});
									// A non-empty result replaces the list's adapter and click
									// handler; an empty one only shows a toast and keeps the old
									// list.
									if (purchase.size() != 0) {
										Utils.toast(getApplicationContext(),
												"搜索到" + purchase.size() + "条数据");
										HomePage_Purchase_Adapter adapter = new HomePage_Purchase_Adapter(
												getApplicationContext(),purchase);
										list.setAdapter(adapter);
										list.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View v, int position,
													long id) {
												Intent intent = new Intent(
														HomePage_options_Activity.this,
														HomePage_Options_Details.class);
												intent.addFlags(0);
												// The same one-higher tap offset applies here:
												// position 1 opens element 0.
												intent.putExtra("info",
														purchase.get(position-1));
												startActivity(intent);
											}
										});

									} else {
										Utils.toast(
												getApplicationContext(),
												"很抱歉，没有搜索到你需要的内容");
									}
								}
								@Override
								public void onFailure(String errorCode) {
								}
							});
					break;
				case 9:
					url = Constants.SERVER+"/mallApp/evs/queryAllValue.htm?";
					Map<String, String> mp2 = new HashMap<String, String>();
					mp2.put("value", content);
					AsynHttpUtils.getInstance().sendPost(url, mp2,
							new ResultCallBack() {
								@Override
								public void onSuccess(String info) {
									LogUtils.e(info);
									// Event results are parsed by the shared network helper
									// instead of fastjson.
									final List<EventsInfo> _list = AsynExcuteFactory
											.getNetWorkerInstance()
											.getEventsData(info);
									if (_list.size() != 0) {
										Utils.toast(getApplicationContext(),
												"搜索到" + _list.size() + "条");
										Events_manage_listview_adapter adapter = new Events_manage_listview_adapter(
												getApplicationContext(),_list,0);
										list.setAdapter(adapter);
										list.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View v, int position,
													long id) {
												Intent intent = new Intent(
														HomePage_options_Activity.this,
														Events_detail_Activity.class);
												intent.putExtra("info",_list.get(position-1));
												startActivity(intent);
											}
										});

									} else {
										Utils.toast(
												getApplicationContext(),
												"很抱歉，没有搜索到你需要的内容");
									}

								}
								@Override
								public void onFailure(String errorCode) {
									
								}
							});
					break;
				}
			}
			break;
		}
	}		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK from the payment screen triggers requestSuccess; the request code is
		// ignored, and other results leave the membership unchanged.
		switch (resultCode) {
			case RESULT_OK:
				requestSuccess();
				break;
		}
	}

}
