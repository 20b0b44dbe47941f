/*
 * Builds the personal-centre screen, whose grid entries, header avatar and order icons depend on
 * the user type held in BaseApplication.localUserInfo. The type string chosen in onCreate picks
 * one of five adapters in setAdapter. Each grid tap is routed by the current type to a per-type
 * switch that starts the matching activity. Login and logout arrive as broadcasts to
 * LoginReceiver, which refreshes the name, avatar, membership state and push alias, then rebuilds
 * the grid. Network work runs on plain threads or async callbacks, and results that touch views go
 * back through Handlers created on the main thread.
 */
package com.android.ymyj.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.ymyj.R;
import com.android.ymyj.activity.Adver_manage_Activity;
import com.android.ymyj.activity.Apply_factory_Activity;
import com.android.ymyj.activity.Apply_retail_Activity;
import com.android.ymyj.activity.Apply_shop_Activity;
import com.android.ymyj.activity.Events_manage_Activity;
import com.android.ymyj.activity.Factory_purchase_offer_Activity;
import com.android.ymyj.activity.HomePage_options_Activity;
import com.android.ymyj.activity.LoginActivity;
import com.android.ymyj.activity.Modify_Activity;
import com.android.ymyj.activity.My_address_Activity;
import com.android.ymyj.activity.My_collection_Activity;
import com.android.ymyj.activity.My_earnings_Activity;
import com.android.ymyj.activity.OrderManager_Activity;
import com.android.ymyj.activity.PersonalProfileActivity;
import com.android.ymyj.activity.Release_adver_Activity;
import com.android.ymyj.activity.Release_business_Activity;
import com.android.ymyj.activity.Release_events_Activity;
import com.android.ymyj.activity.Release_product_Activity;
import com.android.ymyj.activity.Release_product_factory_Activity;
import com.android.ymyj.activity.Release_purchase_Activity;
import com.android.ymyj.activity.Release_supply_Activity;
import com.android.ymyj.activity.Setting_Activity;
import com.android.ymyj.activity.Supply_manage_Activity;
import com.android.ymyj.adapter.FragmentMineAdapter;
import com.android.ymyj.adapter.FragmentMineFactoryAdapter;
import com.android.ymyj.adapter.FragmentMinePersonalAdapter;
import com.android.ymyj.adapter.FragmentMineRetailAdapter;
import com.android.ymyj.adapter.FragmentMineShopAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.FragmentMineService;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.DataCleanManager;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header and order icons. It is also the CallBackMessage
 * target that the factory and shop adapters use to hand over their badge view.
 */
public class Fragment_mine extends Fragment implements View.OnClickListener,FragmentMineAdapter.CallBackMessage {

	private ImageView iv_to_be_paid;
	private ImageView iv_to_be_shipped;
	private ImageView iv_to_be_received;
	private ImageView iv_have_bought; 

	private RoundImageView iv_user_head;
	private ImageView iv_user_bg;
	private TextView tv_user_name;
	/**
	 * Holds the launcher drawable decoded when a logout broadcast resets the header.
	 */
	private Bitmap bm;
	private FragmentMineService service;
	private LoginReceiver receiver;
	/**
	 * User type as a numeric string. "0" is the state the toasts treat as not logged in, and 1 to
	 * 4 select the factory, shop, personal and retail adapters. It must stay parseable as an
	 * integer, because setAdapter and the grid listener convert it.
	 */
	private String utype="0";
	private CountReceiver creceiver;
	private FragmentMineAdapter adapter;
	private GridView fragment_mine_gridview;
	/**
	 * state mirrors the membership value that requestVip stores ("0", "1" or "99") and is re-read
	 * on every grid tap. apply_status holds the key returned by query_status and decides which
	 * role applications the choice dialog refuses.
	 */
	private String apply_status,state;
	private String apply_factory_status,apply_shop_status,apply_retail_status;
	/**
	 * Last application record parsed by one of the three query_*_status handlers. Each query
	 * overwrites it, and it is sent to the apply screen as the info extra.
	 */
	private FactoryInfo info;
	/**
	 * Progress dialog opened by query_status and dismissed by its handler on every outcome.
	 */
	private ProgressDialog pd;
	/**
	 * Badge view handed over by an adapter through sendMessage. It stays null until then, so
	 * onResume and LoginReceiver check it before refreshing.
	 */
	private TextView tvMsg;
	private int count;
	/**
	 * Runs before any view exists, so it only creates the service and chooses utype. When the
	 * stored user preference is empty, the shared user info is replaced with a fresh
	 * LocalUserInfo. If the resulting type is empty, utype keeps its default "0".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service=new FragmentMineService(getActivity());
		SharedPreferences sp = getActivity().getSharedPreferences("ymyj",
				Context.MODE_PRIVATE);
		sp.edit();
		// Only whether this value is empty matters here; its contents are never read.
		String UserNum = sp.getString("user", "");
		if(TextUtils.isEmpty(UserNum))
		{
			BaseApplication.localUserInfo=new LocalUserInfo();
		}
		LocalUserInfo userInfo=BaseApplication.localUserInfo;
		if(!TextUtils.isEmpty(userInfo.getType()))
		{
			utype=userInfo.getType();
		}
	}
	/**
	 * Creates a new CountReceiver on every call and registers it on the host activity for the
	 * "msg" action.
	 */
	public void registerBroadcast(){
		creceiver=new CountReceiver();
		IntentFilter filter=new IntentFilter("msg");
		getActivity().registerReceiver(creceiver,filter);
	}
	/**
	 * Only inflates the layout. The views are looked up later through the activity, which works
	 * because the returned view is attached to it by the time onActivityCreated runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_mine = inflater.inflate(R.layout.fragment_mine, container,
				false);

		return root_mine;
	}

	/**
	 * Refreshes the header every time the screen returns. The nickname wins over the phone number.
	 * When both are empty, the shared user info is replaced with a fresh LocalUserInfo and the
	 * name view keeps its current text. The badge is refreshed only for types 1 and 2, and only
	 * after an adapter has handed over tvMsg.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LocalUserInfo userInfo=BaseApplication.localUserInfo;
		if(!TextUtils.isEmpty(userInfo.getNickName()))
		{
			tv_user_name.setText(userInfo.getNickName());
		}
		else if(!TextUtils.isEmpty(userInfo.getPhoneNum())) {
			tv_user_name.setText(userInfo.getPhoneNum());
		}
		else {
			BaseApplication.localUserInfo=new LocalUserInfo();
		}
		String path=BaseApplication.localUserInfo.getImagePath();
		if(Utils.isNotEmpty(path))
		{
			// Avatars are loaded from the server's user image folder. For example, path a.jpg
			// becomes SERVER + /appimg/user/a.jpg.
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/user/"+path, iv_user_head);
		}
		if("1".equals(utype)&&tvMsg!=null){
			refreshUi(tvMsg,1);
		}
		if("2".equals(utype)&&tvMsg!=null){
			refreshUi(tvMsg,2);
		}
	}

	/**
	 * Runs after onCreateView, so the fragment's views can be found through the activity. The
	 * views must be found before listeners are set, and utype must be non-empty before setAdapter
	 * parses it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(TextUtils.isEmpty(utype))
		{
			utype="0";
		}
		iv_user_head = (RoundImageView) getActivity().findViewById(
				R.id.iv_user_head);
		iv_user_bg = (ImageView) getActivity().findViewById(R.id.iv_user_bg);
		iv_to_be_paid = (ImageView) getActivity().findViewById(
				R.id.iv_to_be_paid);
		iv_to_be_shipped = (ImageView) getActivity().findViewById(
				R.id.iv_to_be_shipped);
		iv_to_be_received = (ImageView) getActivity().findViewById(
				R.id.iv_to_be_received);
		iv_have_bought = (ImageView) getActivity().findViewById(
				R.id.iv_have_bought);
		tv_user_name = (TextView) getActivity().findViewById(R.id.tv_user_name);

		fragment_mine_gridview = (GridView) getActivity().findViewById(
				R.id.fragment_mine_gridview);

		iv_user_head.setOnClickListener(this);
		iv_user_bg.setOnClickListener(this);
		iv_to_be_paid.setOnClickListener(this);
		iv_to_be_shipped.setOnClickListener(this);
		iv_to_be_received.setOnClickListener(this);
		iv_have_bought.setOnClickListener(this);
		
		// Registered here and unregistered in onDestroy. It drives every later login, logout and
		// badge update.
		receiver = new LoginReceiver();
		getActivity().registerReceiver(receiver, new IntentFilter("action.loginOrout"));
	
		// setAdapter and setListener use fragment_mine_gridview, so both must run after the lookup
		// above.
		setAdapter();
		setListener();
		
		
	}
	/**
	 * Installs one listener for all user types. Membership and type are re-read from the shared
	 * user info on every tap, so a login after the grid was built still routes to the right
	 * switch. The position numbers in each per-type method must stay in step with the item order
	 * of the adapter that setAdapter picks for that type. Types outside 0 to 4 do nothing.
	 */
	public void setListener() {// 条目跳转设置

		fragment_mine_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				state=BaseApplication.localUserInfo.getVip();
				utype=BaseApplication.localUserInfo.getType();
				if(TextUtils.isEmpty(utype))
				{
					utype="0";
				}
				// An empty type was mapped to "0" above, so valueOf gets a number here. For
				// example, type "2" routes to shopOrRetailItems, and so does "4".
				int type=Integer.valueOf(utype);
				switch (type) {
				case 0:
					notLoginItems(position);
					break;
				case 1:
					factoryItems(position);
					break;
				case 2:
					shopOrRetailItems(position);
					break;
				case 3:
					personalItems(position);
					break;
				case 4:
					shopOrRetailItems(position);
					break;
				}
			}
		});

	}
	/**
	 * Logged-out users can only reach settings, at position 18. Every other tap shows the login
	 * hint.
	 */
	protected void notLoginItems(int position) {
		switch (position) {
		case 18:
			Intent setting_intent = new Intent(getActivity(),
					Setting_Activity.class);
			startActivity(setting_intent);
			break;
		default:
			Utils.toast(getActivity(), "亲！您还未登陆哦~请点击头像登陆");
			break;
		}
	}
	
	/**
	 * Handles the factory grid. Positions 5 and 6 are gated on membership. State "0" opens the
	 * target screen. "1" shows the expiry toast and opens HomePage_options_Activity. Any other
	 * value, including null before requestVip has answered and "99", shows the upgrade toast and
	 * opens the same screen.
	 */
	protected void factoryItems(int position) {
		switch (position) {
		case 0:
			Intent order_intent = new Intent(getActivity(),
					OrderManager_Activity.class);
			startActivity(order_intent);
			break;
		case 1:
			Intent collection_intent = new Intent(getActivity(),
					My_collection_Activity.class);// 我的收藏
			startActivity(collection_intent);
			break;
		case 2:
			Intent address_intent = new Intent(getActivity(),
					My_address_Activity.class);
			startActivity(address_intent);
			break;
		case 3:
			Intent my_earnings_intent = new Intent(getActivity(),
					My_earnings_Activity.class);
			startActivity(my_earnings_intent);
			break;
		case 4:
			Intent vip_intent = new Intent(getActivity(),
					HomePage_options_Activity.class);
			// Every HomePage_options_Activity launch in this switch passes the same addFlags
			// value, 3.
			vip_intent.addFlags(3);
			startActivity(vip_intent);
			break;
		case 5:  //发布招商
			if("0".equals(state)){//正常
				Intent business_intent = new Intent(getActivity(),
						Release_business_Activity.class);
				startActivity(business_intent);
			}else if("1".equals(state))//过期
			{
				Utils.toast(getActivity(), "你的会员已过期\r\n请续费会员");
				Intent intent_vip = new Intent(getActivity(),
						HomePage_options_Activity.class);
				intent_vip.addFlags(3);
				startActivity(intent_vip);
			}else {//无
				Utils.toast(getActivity(), "请升级会员,才能发布招商");
				Intent intent_vip = new Intent(getActivity(),
						HomePage_options_Activity.class);
				intent_vip.addFlags(3);
				startActivity(intent_vip);
			}
			break;
		case 6://查看招商管理
			if("0".equals(state)){//正常
				Intent supply_manager = new Intent(getActivity(),
						Supply_manage_Activity.class);
				// Supply_manage_Activity is launched from several positions. Only the number
				// passed to addFlags distinguishes them: 7 here and 8 at position 9.
				supply_manager.addFlags(7);
				startActivity(supply_manager);
			}else if("1".equals(state))//过期
			{
				Utils.toast(getActivity(), "你的会员已过期\r\n请续费会员");
				Intent intent_vip = new Intent(getActivity(),
						HomePage_options_Activity.class);
				intent_vip.addFlags(3);
				startActivity(intent_vip);
			}else {//无
				Utils.toast(getActivity(), "请升级会员,才能查看招商管理");
				Intent intent_vip = new Intent(getActivity(),
						HomePage_options_Activity.class);
				intent_vip.addFlags(3);
				startActivity(intent_vip);
			}
			break;
		case 7: //查看采购
			Intent offer_intent = new Intent(getActivity(),
					Factory_purchase_offer_Activity.class);
			startActivity(offer_intent);

			break;
		case 8:
			Intent product_intent = new Intent(getActivity(),
					Release_product_factory_Activity.class);
			startActivity(product_intent);

			break;
		case 9:
			Intent supply_manager=new Intent(getActivity(),Supply_manage_Activity.class);
			supply_manager.addFlags(8);
			startActivity(supply_manager);
			break;

		case 10:  //发布广告
			Intent adver_intent1 = new Intent(getActivity(),
					Release_adver_Activity.class);
			startActivity(adver_intent1);
			break;
		case 11://广告管理
			Intent adver_intent2=new Intent(getActivity(),Adver_manage_Activity.class);
			startActivity(adver_intent2);

			break;
		case 12://发布活动
			Intent events_intent1 = new Intent(getActivity(),
					Release_events_Activity.class);
			startActivity(events_intent1);
			break;
		case 13:
			Intent events_intent2 = new Intent(getActivity(),
					Events_manage_Activity.class);
			startActivity(events_intent2);

			break;
		case 14:// 修改信息
			Intent modify_intent = new Intent(getActivity(),
					Modify_Activity.class);
			startActivity(modify_intent);
			break;
		case 15:// 设置
			Intent setting_intent = new Intent(getActivity(),
					Setting_Activity.class);
			startActivity(setting_intent);
			break;
		}
	}
	/**
	 * Shared by types 2 and 4, so the shop and retail grids must agree on positions 0 to 12.
	 * Positions 13 and 14 are reached only when the grid has that many items. Unlike the factory
	 * switch, nothing here checks membership.
	 */
	protected void shopOrRetailItems(int position) {

		switch (position) {
		case 0:
			Intent order_intent = new Intent(getActivity(),
					OrderManager_Activity.class);
			startActivity(order_intent);
			break;
		case 1:
			Intent collection_intent = new Intent(getActivity(),
					My_collection_Activity.class);// 我的收藏
			startActivity(collection_intent);
			break;
		case 2:
			Intent address_intent = new Intent(getActivity(),
					My_address_Activity.class);
			startActivity(address_intent);
			break;
		case 3:
			Intent my_earnings_intent = new Intent(getActivity(),
					My_earnings_Activity.class);
			startActivity(my_earnings_intent);
			break;
		case 4:
			Intent purchase_intent = new Intent(getActivity(),Release_purchase_Activity.class);
			startActivity(purchase_intent); //发布采购
			break;
		case 5: //查看招商管理
			Intent supply_manager1 = new Intent(getActivity(),Supply_manage_Activity.class);
			// Supply_manage_Activity receives 6, 8 or 5 through addFlags, depending on the
			// position.
			supply_manager1.addFlags(6);
			startActivity(supply_manager1);
			break;
		case 6:
			Intent product_intent = new Intent(getActivity(), Release_product_Activity.class);
			startActivity(product_intent);
			break;
		case 7:
			Intent supply_manager=new Intent(getActivity(),Supply_manage_Activity.class);
			supply_manager.addFlags(8);
			startActivity(supply_manager);
			break;
		case 8:
			Intent adver_intent1 = new Intent(getActivity(),
					Release_adver_Activity.class);
			startActivity(adver_intent1);
			break;
		case 9:
			Intent adver_intent2=new Intent(getActivity(),Adver_manage_Activity.class);
			startActivity(adver_intent2);
			break;
		case 10:
			Intent events_intent1 = new Intent(getActivity(),Release_events_Activity.class);
			startActivity(events_intent1);
			break;
		case 11:
			Intent events_intent2 = new Intent(getActivity(),
					Events_manage_Activity.class);
			startActivity(events_intent2);
			break;
		case 12:
			Intent setting_intent = new Intent(getActivity(),
					Setting_Activity.class);
			startActivity(setting_intent);
			break;
		case 13: //发布供应 (shops only)
			startActivity(new Intent(getActivity(), Release_supply_Activity.class));
			break;
		case 14: //供应管理
			Intent supply_manager2 = new Intent(getActivity(), Supply_manage_Activity.class);
			supply_manager2.addFlags(5);
			startActivity(supply_manager2);
			break;
		}
	
	}
	
	/**
	 * Personal users get a shorter grid. Position 3 opens no screen directly; it starts the role
	 * application flow through query_status.
	 */
	protected void personalItems(int position) {

		switch (position) {
		case 0:
			Intent order_intent = new Intent(getActivity(),
					OrderManager_Activity.class);
			startActivity(order_intent);
			break;
		case 1:
			Intent collection_intent = new Intent(getActivity(),
					My_collection_Activity.class);// 我的收藏
			startActivity(collection_intent);
			break;
		case 2:
			Intent address_intent = new Intent(getActivity(),
					My_address_Activity.class);
			startActivity(address_intent);
			break;
		case 3:
			query_status();
			break;
		case 4://发布采购
			Intent purchase_intent = new Intent(getActivity(), Release_purchase_Activity.class);
			startActivity(purchase_intent); 
			break;
		case 5: 
			Intent supply_manager1 = new Intent(getActivity(), Supply_manage_Activity.class);
			supply_manager1.addFlags(6);
			startActivity(supply_manager1);
			break;
		case 6:
			Intent setting_intent = new Intent(getActivity(),
					Setting_Activity.class);
			startActivity(setting_intent);
			break;
		}
		
	}
	/**
	 * Called by the factory and shop adapters with their badge view. Only the pair matching the
	 * current type is accepted: position 6 for type 1 and position 5 for type 2. The view is kept
	 * in tvMsg so onResume and LoginReceiver can refresh it later.
	 */
	@Override
	public void sendMessage(int position, TextView tvMsg) {
		if("1".equals(utype)&&position==6)
		{
			this.tvMsg=tvMsg;
			refreshUi(tvMsg, 1);
		}
		if("2".equals(utype)&&position==5)
		{
			this.tvMsg=tvMsg;
			refreshUi(tvMsg, 2);
		}
	}

	/**
	 * Asks the server for the user's pending count and shows it on the given badge. Tag 1 queries
	 * readMerMsg.htm and any other tag queries readQuote.htm, both keyed by rluid. The body must
	 * be a plain integer. "0" hides the badge, and "3" shows the text 3 and passes 3 to
	 * Utils.checkChangeCount. A non-numeric body or a failed request is only logged, and the badge
	 * stays as it was.
	 */
	public void refreshUi(TextView count, int tag) {//更新个中心数量
		String id = BaseApplication.localUserInfo.getID();
		String url = Constants.SERVER+"/mallApp/";
		if (tag == 1) {//厂商
			url += "webmain/readMerMsg.htm?rluid=" + id;
		} else {//商家
			url += "webmain/readQuote.htm?rluid=" + id;
		}
		AsynHttpUtils.getInstance().sendGet(url, new AsynHttpUtils.ResultCallBack() {

					@Override
					public void onSuccess(String info) {
						int temp;
						try {
							temp = Integer.parseInt(info);
						} catch (NumberFormatException e) {
							Log.e("erro:", "" + info);
							return;
						}
						if (temp == 0) {
							count.setVisibility(View.GONE);
						} else {
							count.setVisibility(View.VISIBLE);
							count.setText(info);
							Utils.checkChangeCount(getActivity(), temp, 0);
						}
					}

					@Override
					public void onFailure(String errorCode) {
						Log.e("erro:", errorCode);
					}
				});
	}


	/**
	 * Replaces the grid adapter for the current utype. Types 1 and 2 pass this fragment as the
	 * callback so their badge views reach sendMessage; type 0 passes null, and types 3 and 4 take
	 * no callback. An unknown type keeps the previous adapter and sets it again. utype must
	 * already be numeric, or parseInt throws.
	 */
	public void setAdapter() {
		int type=Integer.parseInt(utype);
		switch (type) {
		case 0:
			adapter=new FragmentMineAdapter(getActivity(),null);
			break;
		case 1:
			adapter=new FragmentMineFactoryAdapter(getActivity(),this);
			break;
		case 2:
			adapter=new FragmentMineShopAdapter(getActivity(),this);
			break;
		case 3:
			adapter=new FragmentMinePersonalAdapter(getActivity());
			break;
		case 4:
			adapter=new FragmentMineRetailAdapter(getActivity());
			break;
		default:
			break;
		}
		fragment_mine_gridview.setAdapter(adapter);
		
	}

	/**
	 * Re-reads the type first, so the order icons see any login that happened since the last tap.
	 * The avatar leads to LoginActivity when neither nickname nor phone number is set. Otherwise
	 * it fetches the profile through sendRequest, which opens PersonalProfileActivity when done.
	 * The four order icons are refused while utype is "0"; otherwise they open
	 * OrderManager_Activity with 1 to 4 passed through addFlags.
	 */
	@Override
	public void onClick(View v) {
		utype=BaseApplication.localUserInfo.getType();
		if(TextUtils.isEmpty(utype))
		{
			utype="0";
		}
		switch (v.getId()) {
		case R.id.iv_user_head:
			String name=BaseApplication.localUserInfo.getNickName();
			String phoneNum=BaseApplication.localUserInfo.getPhoneNum();
			if(TextUtils.isEmpty(name)&&TextUtils.isEmpty(phoneNum))//用户没有登录  
			{
				Intent user_head_intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(user_head_intent);
				return;
			}
			sendRequest();
			break;
		case R.id.iv_to_be_paid:
			if("0".equals(utype))     //未登录
			{
				Utils.toast(getActivity(), "亲！您还未登陆哦~请点击头像登陆");
				return;
			}
			Intent intentwaitpay = new Intent(getActivity(),
					OrderManager_Activity.class);
			intentwaitpay.addFlags(1);
			startActivity(intentwaitpay);

			break;
		case R.id.iv_to_be_shipped:
			if("0".equals(utype)) //未登录
			{
				Utils.toast(getActivity(), "亲！您还未登陆哦~请点击头像登陆");
				return;
			}
			Intent intentwaitsend = new Intent(getActivity(),
					OrderManager_Activity.class);
			intentwaitsend.addFlags(2);
			startActivity(intentwaitsend);

			break;
		case R.id.iv_to_be_received:
			if("0".equals(utype)) //未登录
			{
				Utils.toast(getActivity(), "亲！您还未登陆哦~请点击头像登陆");
				return;
			}
			Intent intentwaitget = new Intent(getActivity(),
					OrderManager_Activity.class);
			intentwaitget.addFlags(3);
			startActivity(intentwaitget);
			
			break;
		case R.id.iv_have_bought:
			if("0".equals(utype)) //未登录
			{
				Utils.toast(getActivity(), "亲！您还未登陆哦~请点击头像登陆");
				return;
			}
			Intent intentok = new Intent(getActivity(),
					OrderManager_Activity.class);
			intentok.addFlags(4);
			startActivity(intentok);
			break;
		}

	}
	/**
	 * Built together with the fragment on the main thread, so every case runs on the UI thread.
	 * Background threads in this class post here instead of touching views. Message 15 follows
	 * sendRequest, 16 follows setFace, and MSG_SET_ALIAS follows setNotificationFlag or a delayed
	 * alias retry.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 14:
				// Message 14 expects a Bitmap in obj. After showing it, the handler pushes the
				// nickname to the server through sendServer.
				Bitmap bm = (Bitmap) msg.obj;
				iv_user_head.setImageBitmap(bm);
				sendServer(BaseApplication.localUserInfo.getID());
				break;
			case 15:
					Intent intent = new Intent(getActivity(),
							PersonalProfileActivity.class);
					startActivity(intent);
				break;
			case 16:
				// Message 16 carries the path that setFace parsed, and a non-empty path is stored
				// and loaded from the server. Otherwise the stored image path picks the fallback.
				// With no stored path, a local picture named after the user ID plus _temp is
				// tried, then the launcher drawable, and the chosen bitmap is kept on the user
				// info. With a stored path, the local copy under the suffix-trimmed name is shown.
				// Only when that copy is missing is the remote image loaded and
				// service.savePicToDB called.
				String path=msg.obj.toString();
					if (Utils.isNotEmpty(path)) {
						BaseApplication.localUserInfo.setImagePath(path);
						AsynExcuteFactory.getImageInstance().asynLoder(
								Constants.SERVER+"/appimg/user/"+ path,
								iv_user_head);
					} else {
						String imagePath =BaseApplication.localUserInfo.getImagePath();
						Bitmap localBitmap;
						if (TextUtils.isEmpty(imagePath)) {
							localBitmap = service.lookForPic(BaseApplication.localUserInfo.getID()+"_temp");
							if (localBitmap != null) {
								iv_user_head.setImageBitmap(localBitmap);
							} else {
								localBitmap = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.ic_launcher_ymyj);
							}
							BaseApplication.localUserInfo.setBm(localBitmap);
						} else {
							String mImagePath = service.trimSuffix(imagePath);
							localBitmap = service.lookForPic(mImagePath);
							if (localBitmap != null) {
								iv_user_head.setImageBitmap(localBitmap);
								BaseApplication.localUserInfo.setBm(localBitmap);
							} else {
								AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/user/"+imagePath,iv_user_head);
								service.savePicToDB();// 保存本地
							}
						}
					
				}
				break;
			// Registers a custom notification layout as builder 2, then sets the push alias to the
			// string in obj, with no tags. The outcome arrives in mAliasCallback.
			case MSG_SET_ALIAS:
				CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
						getActivity(), R.layout.customer_notitfication_layout_one,
						R.id.m_icon, R.id.m_title, R.id.m_text);
				// 指定定制的 Notification Layout
				// 指定最顶层状态栏小图标
				builder.layoutIconDrawable = R.drawable.ic_launcher_ymyj;
				// 指定为自定义parameter
				builder.developerArg0 = "developerArg2";

				JPushInterface.setPushNotificationBuilder(2, builder);
				JPushInterface.setAliasAndTags(getActivity(), (String) msg.obj,
						null, mAliasCallback);
				break;
			}
		};
	};


	/**
	 * Used by uploadFile for every crash log upload; params is a single instance shared by all of
	 * them.
	 */
	HttpUtils http = new HttpUtils();
	RequestParams params = new RequestParams("UTF-8");
	/**
	 * Fetches the current profile on a worker thread and hands the raw response to
	 * service.saveUserInfo. Only then does it post message 15, so PersonalProfileActivity opens
	 * after the save has returned.
	 */
	private void sendRequest() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String userInfoFromWeb = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(Constants.SERVER+"/mallApp/webguser/finfo.htm?rluid=" +BaseApplication.localUserInfo.getID());
				service.saveUserInfo(userInfoFromWeb);
				handler.sendEmptyMessage(15);
			}

		}).start();
	}

	/**
	 * Uploads any pending crash logs, then asks the server for the membership state. Upload errors
	 * are swallowed, so the membership request always follows. The response is wrapped in brackets
	 * so a single JSON object parses as a one-element array, and the last element's state wins.
	 * For example, {"state":"1"} stores "1", while state "5" or an empty array stores "99". A
	 * request failure or a parse error leaves the stored value unchanged.
	 */
	public void requestVip(){//请求会员状态
		try {
			sendLogToServer();
		} catch (Exception e) {
		}
		if(BaseApplication.localUserInfo==null)return;
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				Constants.SERVER+"/mallApp/webmem/memUser.htm?rluid="+BaseApplication.localUserInfo.getID(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String state="";
						try {
							JSONArray jsarr=new JSONArray("["+info.result+"]");
							if(jsarr.length()!=0)
							{
								for (int i = 0; i < jsarr.length(); i++) {
									JSONObject jsobj=jsarr.getJSONObject(i);
									 state=jsobj.getString("state").toString();
								}
								if("0".equals(state))
								{
									BaseApplication.localUserInfo.setVip(state);  //正常
								}else if("1".equals(state))//过期
								{
									BaseApplication.localUserInfo.setVip(state);
								}else {
									BaseApplication.localUserInfo.setVip("99"); //状态无
								}
							}
							else {
								BaseApplication.localUserInfo.setVip("99"); //状态无
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	
			
		}	
	
	/**
	 * Uploads every file in the crash folder. listFiles returns null when the folder is missing or
	 * unreadable, which ends the method just as an empty folder does.
	 */
	private void sendLogToServer() {
		String path="/sdcard/crash/";
		File dir=new File(path);
		File[]files=dir.listFiles();
		if(files==null||files.length==0)return;
		for (int i = 0; i < files.length; i++) {
			uploadFile(files[i]);
		}
		
	}

	/**
	 * Posts the file as a multipart body field named file. The file is deleted only after a
	 * successful upload, so failed uploads stay in the folder for the next requestVip call.
	 */
	private void uploadFile(File file) {
		params.addBodyParameter("file", file);
		http.send(HttpRequest.HttpMethod.POST,Constants.SERVER+"/appimg/log/", params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.Loge("", "上传错误日志成功。。。");
				file.delete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.Loge("", "上传错误日志失败。。。");
			}
		});

	}

	/**
	 * Passes the phone number as the alias through the handler, so the push setup always runs on
	 * the main thread.
	 */
	public void setNotificationFlag(){
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, BaseApplication.localUserInfo.getPhoneNum()));
	}

	/**
	 * Kept apart from the small message codes 14 to 16, so the handler's cases cannot collide.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Only code 6002 is retried. When the device is online, the same alias is re-posted to the
	 * handler after 60000 ms, which repeats the whole builder and alias setup. When offline, or
	 * for any other code, the result is only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:// 0代表成功
				logs = "Set tag and alias success";
				Log.e("", logs);
				break;
			case 6002:// 6002超时
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.e("", logs);
				if (Utils.isConnected(getActivity())) {
					handler.sendMessageDelayed(
							handler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.e("", "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("", logs);
			}
		}
	};


	/**
	 * 登陆之后，将userInfo存入服务器中
	 */
	protected void sendServer(String id) {
		// The worker captures id. The nickname is read from the shared user info when the thread
		// runs, not when sendServer is called.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(Constants.SERVER+"/mallApp/webguser/savename.htm", "lgid", id, "uname", BaseApplication.localUserInfo.getNickName());
			}
		}).start();
		
	}

	/**
	 * Reloads the avatar from a fresh profile fetch. The worker extracts the image path with
	 * service.parseInfo, stores it on the user info and posts it as message 16, whose handler
	 * chooses between a remote and a local picture.
	 */
	public void setFace(final String imagePath) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String userInfoFromWeb = AsynExcuteFactory.getNetWorkerInstance()
							.getJsonData(Constants.SERVER+"/mallApp/webguser/finfo.htm?rluid=" +BaseApplication.localUserInfo.getID());
					String path=service.parseInfo(userInfoFromWeb);
					BaseApplication.localUserInfo.setImagePath(path);
					//迅速更新web 的头像层
					Message msg=Message.obtain(); 
					msg.what=16;
					msg.obj=path;
					handler.sendMessage(msg);
				}

			}).start();
	}


	/**
	 * Reacts to the action.loginOrout broadcast; its int extra flags selects the case and is 0
	 * when absent. Codes 2, 4 and 8 run the same login refresh in different orders: level request,
	 * name, avatar via setFace, membership via requestVip, and push alias. Whatever the code, the
	 * type is re-read and the adapter rebuilt at the end, so every login or logout switches the
	 * grid.
	 */
	class LoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			LocalUserInfo userInfo;
			int code=intent.getIntExtra("flags", 0);
			switch (code) {
			case 2:
				Utils.sendRequestToLevel();
				setNotificationFlag();
				userInfo=BaseApplication.localUserInfo;
				if(!TextUtils.isEmpty(userInfo.getNickName()))
				{
					tv_user_name.setText(userInfo.getNickName());
				}else{
					tv_user_name.setText(userInfo.getPhoneNum());
				}
				setFace(userInfo.getImagePath()); 
				requestVip();
				
				break;
			case 4:
				Utils.sendRequestToLevel();
				userInfo=BaseApplication.localUserInfo;
				if(!TextUtils.isEmpty(userInfo.getNickName()))
				{
					tv_user_name.setText(userInfo.getNickName());
				}else{
					tv_user_name.setText(userInfo.getPhoneNum());
				}
				setFace(BaseApplication.localUserInfo.getImagePath());
				requestVip();
				setNotificationFlag();
				break;
			case 8:
				Utils.sendRequestToLevel();
				setFace(BaseApplication.localUserInfo.getImagePath());
				userInfo=BaseApplication.localUserInfo;
				if(!TextUtils.isEmpty(userInfo.getNickName()))
				{
					tv_user_name.setText(userInfo.getNickName());
				}else{
					tv_user_name.setText(userInfo.getPhoneNum());
				}
				requestVip();
				setNotificationFlag();
				break;
			case 3:
			case 5:
			case 9://Log_out 退出
				BaseApplication.localUserInfo=new LocalUserInfo();
				// On logout, a fresh LocalUserInfo replaces all user fields, and the header falls
				// back to the launcher drawable and the sign-in string.
				bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_ymyj);
				iv_user_head.setImageBitmap(bm);
				tv_user_name.setText(R.string.longin1);
				break;
			case 24://设置成功
				userInfo=BaseApplication.localUserInfo;
				if(!TextUtils.isEmpty(userInfo.getNickName()))
				{
					tv_user_name.setText(userInfo.getNickName());
				}else{
					tv_user_name.setText(userInfo.getPhoneNum());
				}
				setFace(userInfo.getImagePath());
				break;
			case 404://跳转Logactivity
				Log.e("404:", "跳转LogActivity");
				// Code 404 clears the session before leaving. It wipes the image cache folder, the
				// shared preferences and the user table, finishes the host activity and starts
				// LoginActivity. It still reaches setAdapter below.
				BaseApplication.localUserInfo = new LocalUserInfo();
				DataCleanManager
						.deleteFilesByDirectory(StorageUtils
								.getOwnCacheDirectory(
										getActivity(),
										"ymyjImageLoader"));
				DataCleanManager
						.cleanSharedPreference(getActivity());
				MyDBOpenHelper helper = new MyDBOpenHelper(
						getActivity());
				SQLiteDatabase db = helper.getWritableDatabase();
				db.execSQL("delete from user");
				db.close();
				getActivity().finish();
				Intent logIntent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(logIntent);
				break;
			case 405:
				// Codes 405 to 407 open the order or earnings screen with an int msg extra of 2, 3
				// or 0.
				Intent inTime = new Intent(getActivity(),OrderManager_Activity.class);
				inTime.putExtra("msg", 2);
				startActivity(inTime);
				break;
			case 406: //确认收货  待评价
				Intent config = new Intent(getActivity(),OrderManager_Activity.class);
				config.putExtra("msg", 3);
				startActivity(config);
				break;
			case 407:
				Intent inTimeMoney = new Intent(getActivity(),My_earnings_Activity.class);
				inTimeMoney.putExtra("msg", 0);
				startActivity(inTimeMoney);
				break;
			case 66:
				// Codes 66 and 67 refresh the factory or shop badge, but only once an adapter has
				// handed over tvMsg.
				if(tvMsg!=null) refreshUi(tvMsg, 1);
				break;
			case 67:
				if(tvMsg!=null) refreshUi(tvMsg, 2);
				break;
			default:
				break;
			}
			// Runs after every case, including unknown codes. An empty type becomes "0" before
			// setAdapter parses it.
			utype=BaseApplication.localUserInfo.getType();
			if(TextUtils.isEmpty(utype))
			{
				utype="0";
			}
			setAdapter();
		}
		
	}

	/**
	 * Unregisters the login receiver registered in onActivityCreated. receiver is still null when
	 * that step never ran.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver!=null)
			getActivity().unregisterReceiver(receiver);	
	}

	/**
	 * Shows the role choice once query_status has stored apply_status. setContentView is called
	 * after show so the custom view replaces the content the dialog builds when shown. The width
	 * is five sixths of the screen, for example 900 px on a 1080 px screen. Each option dismisses
	 * the dialog and refuses a second role. Factory is refused on muserkey0 or muserkey1, shop on
	 * fuser or muserkey1, and retail on fuser or muserkey0; otherwise that role's status query
	 * runs.
	 */
	private void CustomAlertDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.apply_choice,
				null);
		RadioButton rb_apply_factory=(RadioButton) view.findViewById(R.id.rb_apply_factory);
		RadioButton rb_apply_shop=(RadioButton) view.findViewById(R.id.rb_apply_shop);
		RadioButton rb_apply_retail=(RadioButton) view.findViewById(R.id.rb_apply_retail);
		
	
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(getActivity())*5/6, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		rb_apply_factory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss(); 			
				if("muserkey0".equals(apply_status)){
					Utils.toast(getActivity(), "您已经在申请商家，不能重复申请厂商！");
				}else if("muserkey1".equals(apply_status)){
					Utils.toast(getActivity(), "您已经在申请零售商，不能重复申请厂商！");
				}else{
					query_factory_status();	
				}
			}
		});
		
		rb_apply_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss(); 				
				if("fuser".equals(apply_status)){
					Utils.toast(getActivity(), "您已经在申请厂商，不能重复申请商家！");
				}else if("muserkey1".equals(apply_status)){
					Utils.toast(getActivity(), "您已经在申请零售商，不能重复申请商家！");
				}else{
					query_shop_status();	
				}			
				
			}
		});
		
		rb_apply_retail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss(); 
				if("fuser".equals(apply_status)){
					Utils.toast(getActivity(), "您已经在申请厂商，不能重复申请零售商！");
				}else if("muserkey0".equals(apply_status)){
					Utils.toast(getActivity(), "您已经在申请商家，不能重复申请零售商！");
				}else{
					query_retail_status();	
				}	
				
			}
		});
		
	
	}
	/**
	 * Starts the role application flow with a progress dialog over the request. The handler,
	 * created here on the main thread, receives the raw response as message 1. An empty response
	 * shows a retry toast. Otherwise the response is wrapped in brackets, element 0's key field
	 * becomes apply_status, and the choice dialog opens. Every path dismisses the progress dialog,
	 * and a parse error closes it without showing the choice.
	 */
	private void query_status() {
		pd = ProgressDialog.show(getActivity(), null, "正在加载…");
		//1.跳转申请界面（需去获得后台的状态），厂商、商家、零售商
		final Handler handle = new Handler(){
			public void handleMessage(android.os.Message msg) {
				int key=msg.what;
				switch (key) {
				case 1:
					String data=(String) msg.obj;
					if(TextUtils.isEmpty(data)){
						Utils.toast(getActivity(), "无法获得用户申请状态，请稍后再试");
						pd.dismiss();
					}else{
						try {
							JSONArray js_factory_item = new JSONArray("["+data+"]");
							JSONObject js_factory = js_factory_item.getJSONObject(0);
							apply_status = js_factory.get("key").toString();
							pd.dismiss();
							CustomAlertDialog();	
						} catch (Exception e) {
							e.printStackTrace();
							pd.dismiss();
						}
					}
					break;
				}
			}
		};				
		new Thread(){  //判断用户申请的状态
			public void run() {
				String path = Constants.SERVER+"/mallApp/webmain/user.htm?rluid="+BaseApplication.localUserInfo.getID();		
				String data = AsynExcuteFactory.getNetWorkerInstance().getJsonData1(path);	
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};		
		}.start();
		
	}
	/**
	 * Opens the factory application screen according to the server state. A response of "-1" shows
	 * a failure toast. An empty response starts the screen with addFlags 0. Any other response is
	 * parsed into info. Applystate "0" starts the screen with 1 and applystate "2" starts it with
	 * 2, both carrying info as an extra; any other state starts nothing.
	 */
	private void query_factory_status() {
		//1.跳转申请界面（需去获得后台的状态）
		final Handler handle = new Handler(){
			public void handleMessage(android.os.Message msg) {
				int key=msg.what;
				switch (key) {
				case 1:
					apply_factory_status = (String) msg.obj;
					if("-1".equals(apply_factory_status)){
						Utils.toast(getActivity(), "服务器请求失败！请稍后再试");
					}else{					
						 Intent intent=new Intent(getActivity(),Apply_factory_Activity.class);												 	
						 if(TextUtils.isEmpty(apply_factory_status)){
							 intent.addFlags(0);
							 startActivity(intent);
						 }else{
							 info = AsynExcuteFactory.getNetWorkerInstance().getApplyFactoryInfo(apply_factory_status);
							 if("0".equals(info.getApplystate())){ //审核中
								 intent.addFlags(1);
								 intent.putExtra("info", info);
						    	 startActivity(intent);
							 }else if("2".equals(info.getApplystate())){ //审核未通过，重新申请
								 intent.addFlags(2);
								 intent.putExtra("info", info);
						    	 startActivity(intent);
							 }
						 }						
					}
					break;
				}
			}
		};				
		new Thread(){  //判断用户申请的状态
			public void run() {
				String path = Constants.SERVER+"/mallApp/webfuser/queryfinfo.htm?rluid="+BaseApplication.localUserInfo.getID();		
				String flag = AsynExcuteFactory.getNetWorkerInstance().getJsonData1(path);			
				Message msg = handle.obtainMessage(1, flag);
				handle.sendMessage(msg);
			};		
		}.start();
	}
	/**
	 * Follows the same decision flow as query_factory_status. Here the status comes from a POST to
	 * queryminfo.htm with apptype 0 and is parsed by getApplyShopInfo.
	 */
	private void query_shop_status() {
		//1.跳转申请界面（需去获得后台的状态）
		final Handler handle = new Handler(){
			public void handleMessage(android.os.Message msg) {
				int key=msg.what;
				switch (key) {
				case 1:
					apply_shop_status = (String) msg.obj;
					if("-1".equals(apply_shop_status)){
						Utils.toast(getActivity(), "服务器请求失败！请稍后再试");
					}else{					
						 Intent intent=new Intent(getActivity(),Apply_shop_Activity.class);
						 if(TextUtils.isEmpty(apply_shop_status)){
							 intent.addFlags(0);
							 startActivity(intent);
						 }else{
							 info = AsynExcuteFactory.getNetWorkerInstance().getApplyShopInfo(apply_shop_status);
							 if("0".equals(info.getApplystate())){ //审核中
								 intent.addFlags(1);
								 intent.putExtra("info", info);
						    	 startActivity(intent);
							 }else if("2".equals(info.getApplystate())){ //审核未通过，重新申请
								 intent.addFlags(2);
								 intent.putExtra("info", info);
						    	 startActivity(intent);
							 }
						 }
							 
					}
					break;				
				}
			}
		};				
		new Thread(){  //判断用户申请的状态
			public void run() {
				String path = Constants.SERVER+"/mallApp/webmuser/queryminfo.htm?";		
				String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData1(path, "rluid",BaseApplication.localUserInfo.getID(),"apptype","0");	
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};		
		}.start();
		
	}
	/**
	 * Retail variant of the same flow. It posts to queryminfo.htm with apptype 1, parses with
	 * getApplyRetailInfo and targets Apply_retail_Activity.
	 */
	private void query_retail_status() {
		//1.跳转申请界面（需去获得后台的状态）
		final Handler handle = new Handler(){
			public void handleMessage(android.os.Message msg) {
				int key=msg.what;
				switch (key) {
				case 1:
					apply_retail_status = (String) msg.obj;
					if("-1".equals(apply_retail_status)){
						Utils.toast(getActivity(), "服务器请求失败！请稍后再试");
					}else{					
						 Intent intent=new Intent(getActivity(),Apply_retail_Activity.class);
						
						 if(TextUtils.isEmpty(apply_retail_status)){
							 intent.addFlags(0);
							 startActivity(intent);
						 }else{
							 info = AsynExcuteFactory.getNetWorkerInstance().getApplyRetailInfo(apply_retail_status);
							 if("0".equals(info.getApplystate())){ //审核中
								 intent.addFlags(1);
								 intent.putExtra("info", info);
						    	 startActivity(intent);
							 }else if("2".equals(info.getApplystate())){ //审核未通过，重新申请
								 intent.addFlags(2);
								 intent.putExtra("info", info);
						    	 startActivity(intent);
							 }
						 }
					}
					break;				
				}
			}
		};				
		new Thread(){  //判断用户申请的状态
			public void run() {
				String path = Constants.SERVER+"/mallApp/webmuser/queryminfo.htm?";		
				String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData1(path, "rluid",BaseApplication.localUserInfo.getID(),"apptype","1");	
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};		
		}.start();	
	}
	/**
	 * Receiver attached by registerBroadcast. It only logs the msgdata extra of a "msg" broadcast.
	 */
	public class CountReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String tag=intent.getAction();
			String temp=intent.getStringExtra("msgdata");
			if("msg".equals(tag)){
				Log.e("tag", temp);
			}
			
		}	
	}
}
