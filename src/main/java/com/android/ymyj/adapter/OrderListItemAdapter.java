/*
 * Renders a list of orders as rows whose buttons change with each order's state, and carries out
 * the order actions the server offers. getView inflates a row, initView fills it from the order at
 * that position, and setListener attaches the row click plus a state-specific handler that sets up
 * the two buttons. Each action shows a confirmation dialog, sends a request, and on success calls
 * getData. getData reloads the whole list using the or_state and rluid given to the constructor
 * and replaces orlist. The widget fields always refer to the row being built, so initView must run
 * before setListener.
 */
package com.android.ymyj.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.activity.Order_detail_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.Orderlist;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListItemAdapter extends BaseAdapter{
	
	/**
	 * Widget fields point at the row most recently built by getView; click handlers capture
	 * positions, not these fields.
	 */
	private LinearLayout fragment_item_layout;
	private TextView order_text_number;
	private TextView order_text_money;
	private TextView order_text_status;
	private TextView order_text_time;
	private ImageView imageView1;
	private Button order_but_1,order_but2;
	private Context context;
	/**
	 * Endpoint used by getData to reload the list; or_state and rluid are added as query
	 * parameters.
	 */
	private String url = Constants.SERVER+"/mallApp/weborder/query.htm?";
	/**
	 * Endpoint posted to by the ship dialog in showDig.
	 */
	private String deliverUrl = Constants.SERVER+"/mallApp/weborder/deliver.htm?";
	private View view;
	private int orderid;
	private List<Orderlist> orlist;
	/**
	 * Shared client for the confirm-receipt, cancel and delete requests.
	 */
	private HttpUtils http = new HttpUtils();
	/**
	 * Filters passed back to the server on every reload, so the refreshed list matches the one
	 * first shown.
	 */
	private String rluid,or_state;
	public OrderListItemAdapter(Context context,List<Orderlist> orlist,String rluid,String or_state){
		this.context=context;
		this.orlist=orlist;
		this.rluid=rluid;
		this.or_state=or_state;
	}
	public int getCount() {
		return orlist.size();
	}
	public Object getItem(int position) {
		return orlist.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so button state set
		// for one order never carries over to another row.
		view=LayoutInflater.from(context).inflate(R.layout.order_product_adapter, null);
		initView(position);
		setListener(position);
		return view;
	}
	
	/**
	 * Maps the numeric or_state to the label shown in the row; a non-numeric state throws
	 * NumberFormatException from parseInt.
	 */
	public String gettext_status(int position){
		Orderlist item=orlist.get(position);
		String status="";
		String urluid=BaseApplication.localUserInfo.getID();
		String prluid=item.getPrluid();
		switch(Integer.parseInt(item.getOr_state())){
		case 0:status="待付款";break;
		case 1:{
			// For state 1 the label depends on whether the logged-in user is the order's prluid,
			// for example the seller sees a prompt to ship and the buyer sees a wait-for-shipping
			// message.
			if(urluid.equals(prluid))
				status="请尽快发货";
			else
				status="等待商家发货";
		}break;
		case 2:status="待收货";break;
		case 4:status="交易成功";break;
		case 99:status="交易关闭";break;
		// State 3, and any other value not listed, falls into the unknown-state label.
		default:status="未知状态";break;
		}
		return status;
	}
	
	public void setListener(final int position){
		fragment_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order id is read at click time and passed to the detail screen as the
				// intent's flags value.
				orderid=Integer.parseInt(orlist.get(position).getOr_id());
				Intent intent = new Intent(context,Order_detail_Activity.class);
				intent.setFlags(orderid);
				context.startActivity(intent);
			}
		});
		
		// Must run after initView, because the state handlers change the buttons that initView
		// just looked up.
		switch(Integer.parseInt(orlist.get(position).getOr_state())){
		case 0: waitpayListener(position);break;//待付款
		case 1: waitsendListener(position);break;//待发货
		case 2: waitgetListener(position);break;//待收货
		case 4: okListener(position);break;//交易成功
		case 99: orcloseListener(position);break;//交易关闭
		default: unknownListener(position);break;//未知状态
		}
	}
	
	public void initView(int position){
		order_text_number = (TextView) view.findViewById(R.id.order_text_number);
		order_text_money = (TextView) view.findViewById(R.id.order_text_money);
		order_text_status = (TextView) view.findViewById(R.id.order_text_status);
		order_text_time = (TextView) view.findViewById(R.id.order_text_time);
		
		fragment_item_layout = (LinearLayout) view.findViewById(R.id.fragment_item_layout);
		order_but_1=(Button) view.findViewById(R.id.order_but_1);
		order_text_status=(TextView) view.findViewById(R.id.order_text_status);
		order_but2 = (Button) view.findViewById(R.id.order_but2);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		// Logo URL is the server root plus /appimg/logo/ plus the order's or_bar2 value.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/" + orlist.get(position).getOr_bar2(), imageView1);

		// Price goes through a float and back to text, so "12.50" is shown as "12.5"; a
		// non-numeric price throws here.
		String money=String.valueOf(Float.parseFloat(orlist.get(position).getOr_price()));
		order_text_number.setText(orlist.get(position).getOr_num());
		order_text_money.setText(money);
		order_text_time.setText(orlist.get(position).getOr_time());
		order_text_status.setText(gettext_status(position));
	}
	
	/**
	 * Posts the order id to the profit endpoint after receipt is confirmed; flag is the list
	 * position of the order.
	 */
	public void sendMoneyService(int flag){
		String path = Constants.SERVER+"/mallApp/profit/addPro.htm?";
		Map<String,String> map = new HashMap<String, String>();
		map.put("or_id", orlist.get(flag).getOr_id());
		AsynHttpUtils.getInstance().sendPost(path, map, new AsynHttpUtils.ResultCallBack() {
			@Override
			public void onSuccess(String info) {
					// The reply is compared without regard to case: "success" reloads the list,
					// "exception" is only logged, and any other reply or a network failure does
					// nothing.
					if("success".equalsIgnoreCase(info)){
						Utils.toast(context, "确认收货成功");
						getData();
					}else if("exception".equalsIgnoreCase(info)){
						Log.e("小明服务器出现问题");
					}
			}
			@Override
			public void onFailure(String errorCode) {
				
			}
		});
	}
	
	//交易关闭
	public void orcloseListener(int flag){
		// Closed orders use the first button for deletion; the second button is restyled but its
		// click does nothing.
		order_but_1.setOnClickListener(delorderListener(flag));
		order_but2.setText("再次购买");
		order_but2.setTextColor(Color.WHITE);
		order_but2.setBackgroundResource(R.drawable.but_order_selector2);
		order_but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	public void waitgetListener(final int flag) {
		// Only the confirm-receipt button is shown for orders awaiting receipt.
		order_but_1.setVisibility(View.INVISIBLE);
		order_but2.setText("确认收货");
		order_but2.setTextColor(Color.WHITE);
		order_but2.setBackgroundResource(R.drawable.but_order_selector2);
		order_but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showDialog(context, "确认收货：", "请您收到货后再点击“确认”，否则可能钱货两空！ ", new Utils.ShowDialogInterface() {
					@Override
					public void setEnsureButton() {
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("or_id",orlist.get(flag).getOr_id());
						String okurl=Constants.SERVER+"/mallApp/weborder/upconfirm.htm?"; 	
						http.send(HttpRequest.HttpMethod.POST, okurl, params, new RequestCallBack<String>(){
							@Override
							public void onFailure(HttpException exception, String code) {
								Utils.toast(context, "服务器加载失败，请重试！");
							}
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								// The server answers with the text "true" on success; the profit
								// request and a reload follow only then.
								if(info.result.equals("true")){
									Utils.toast(context, "确认收货成功");
									sendMoneyService(flag);
									getData();
								}else{
									Utils.toast(context, "发生错误啦，在点一次试试！");
								}
								// Runs on both branches, redrawing with the current list before
								// the reload answers.
								notifyDataSetChanged();
							}
						});
					}
					@Override
					public void setCancleButton() {}
				});
			}
		});
	}
	
	public void waitsendListener(final int position) {	
		Orderlist item=orlist.get(position);
		String urluid=BaseApplication.localUserInfo.getID();
		String prluid=item.getPrluid();
		// Only the user whose ID matches the order's prluid gets a visible ship button; others see
		// no buttons.
		if(urluid.equals(prluid)){
			order_but2.setVisibility(View.VISIBLE);
			order_but2.setText("发货");
		}else{			
			order_but2.setVisibility(View.INVISIBLE);
		}
		order_but_1.setVisibility(View.INVISIBLE);
		order_but2.setTextColor(Color.WHITE);
		order_but2.setBackgroundResource(R.drawable.but_order_selector2);
		// The listener is attached whatever the visibility, and opens the ship dialog for this
		// position.
		order_but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDig(position);
			}
		});
	}
	
	public void waitpayListener(final int flag) {
		order_but_1.setText("取消订单");
		order_but2.setBackgroundResource(R.drawable.but_order_selector2);
		order_but2.setTextColor(Color.WHITE);
		order_but2.setText("去支付");
		order_but_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showDialog(context, "取消订单：", "您确认要去取消订单吗？取消订单后，本次交易将关闭。", new Utils.ShowDialogInterface() {
					@Override
					public void setEnsureButton() {
						// The order id travels in the URL of a GET request rather than as a
						// separate parameter.
						String delurl=Constants.SERVER+"/mallApp/weborder/canOrder.htm?or_id="+orlist.get(flag).getOr_id();
						http.send(HttpRequest.HttpMethod.GET, delurl, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,
										String code) {
									Utils.toast(context, "服务器加载失败，请重试！");
								}
								@Override
								public void onSuccess(ResponseInfo<String> content) {
									if (content.result.equals("true")) {
										Utils.toast(context, "取消订单成功");
										getData();
									} else {
										Utils.toast(context, "发生错误啦，想取消我请用力点击按钮！");
									}
									notifyDataSetChanged();
								}
							});
					}

					@Override
					public void setCancleButton() {
					}
				});
			}
		});
		// The pay button opens the same detail screen as a row click, passing the order id as
		// intent flags.
		order_but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderid=Integer.parseInt(orlist.get(flag).getOr_id());
				Intent intent = new Intent(context,Order_detail_Activity.class);
				intent.setFlags(orderid);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Completed orders hide the first button; the second keeps its layout text and deletes the
	 * order.
	 */
	public void okListener(int flag) {
		order_but_1.setVisibility(View.INVISIBLE);
		order_but2.setOnClickListener(delorderListener(flag));
	}
	public void unknownListener(int flag) {
		order_but_1.setVisibility(View.INVISIBLE);
		order_but2.setText("点我删除");
		order_but2.setOnClickListener(delorderListener(flag));
	}
	/**
	 * Builds the delete handler shared by the closed, completed and unknown states; flag is the
	 * list position.
	 */
	public View.OnClickListener delorderListener(final int flag) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showDialog(context, "删除订单：", "您确认要删除订单吗？删除订单后，不能恢复。", new Utils.ShowDialogInterface() {
					@Override
					public void setEnsureButton() {
						// The order object is captured when the user confirms, so the later remove
						// finds it by reference even if positions shift.
						final Orderlist order=orlist.get(flag);
						String delurl=Constants.SERVER+"/mallApp/weborder/delOrder.htm?or_id="+order.getOr_id();
						http.send(HttpRequest.HttpMethod.GET, delurl, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,
										String code) {
									Utils.toast(context, "服务器加载失败，请重试！");
								}
								@Override
								public void onSuccess(ResponseInfo<String> content) {
									if (content.result.equals("true")) {
										Utils.toast(context, "删除订单成功");
										// Removing locally first updates the row at once; getData
										// then replaces the whole list with the server's copy.
										orlist.remove(order);
										notifyDataSetChanged();
										notifyDataSetInvalidated();
										getData();
									} else {
										Utils.toast(context, "发生错误啦，想删我请用力点击按钮！");
									}
								}
							});
					}

					@Override
					public void setCancleButton() {

					}
				});
			}
		};
	}
	
	public void showDig(final int position){
		// The ship form holds the courier name and tracking number fields.
		final View itemView = LayoutInflater.from(context).inflate(R.layout.order_show_diglog, null);  
		final EditText edit_singe = (EditText) itemView.findViewById(R.id.edit_express);
		final EditText edit_sum = (EditText) itemView.findViewById(R.id.edit_number);		
		TextView cancle = (TextView) itemView.findViewById(R.id.tv_alert_dialog_cancle);
		TextView ensure = (TextView) itemView.findViewById(R.id.tv_alert_dialog_ensure);
		AlertDialog.Builder bd = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = bd.create();
		alertDialog.setCanceledOnTouchOutside(false);
		// A placeholder view is set before show(); after show() the window content is replaced by
		// itemView, because setContentView on the dialog window only takes effect once the dialog
		// is shown.
		alertDialog.setView(LayoutInflater.from(context).inflate(R.layout.release_evaluation, null));
		alertDialog.show();
		alertDialog.getWindow().setContentView(itemView);
		// The dialog is 5/6 of the screen width, for example 900 pixels on a 1080-pixel screen.
		alertDialog.getWindow().setLayout((Utils.getScreenWidth(context)*5/6),ViewGroup.LayoutParams.WRAP_CONTENT);
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard opened for the form before closing the dialog.
				Utils.showHideKeyBorad(itemView, false);
				alertDialog.dismiss();
			}
		});
		
		ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					String singe=edit_singe.getText().toString();
					String sum=edit_sum.getText().toString();
					// Both fields must be non-empty; otherwise a toast is shown and the dialog
					// stays open.
					if(Utils.isNotEmpty(singe)&&Utils.isNotEmpty(sum)){
						new HttpUtils();
						Map<String,String> mp=new HashMap<String,String>();
						mp.put("or_id", orlist.get(position).getOr_id());
						mp.put("express", singe);
						mp.put("expnum", sum);
						AsynHttpUtils.getInstance().sendPost(deliverUrl, mp, new AsynHttpUtils.ResultCallBack() {
							@Override
							public void onSuccess(String info) {
								// Any reply counts as success here; the reply text is not checked.
								Utils.toast(context, "发货成功");
								alertDialog.dismiss();
								getData();
								notifyDataSetChanged();
								notifyDataSetInvalidated();
							}
							@Override
							public void onFailure(String errorCode) {
								Utils.toast(context, "连接服务器出现问题:"+errorCode);
							}
						});
						// The dialog closes as soon as the request is sent, without waiting for
						// the reply, so a failure is reported only by toast.
						alertDialog.dismiss();
					}else{
						Utils.toast(context, "输入框不能为空！");
					}
			}
		});
		
	}
	
	/**
	 * Reloads the list for this adapter's or_state and rluid and redraws it when the reply
	 * arrives.
	 */
	public void getData() {
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("or_state",or_state);
		params.addQueryStringParameter("rluid",rluid);
		http.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException exception, String code) {
				Utils.toast(context, "连接服务器出现问题！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The reply must be a JSON array of orders; it replaces orlist outright, so
				// positions captured by earlier listeners refer to the new list.
				orlist=JSON.parseObject(info.result, new TypeReference<List<Orderlist>>() {});
				notifyDataSetChanged();
				notifyDataSetInvalidated();
			}
		});
	}
}
