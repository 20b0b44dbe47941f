/*
 * Sets up process-wide services at start-up and holds shared state in static fields. onCreate
 * installs the crash handler and image loader, watches connectivity, and starts JPush and periodic
 * Baidu location. It then restores the saved user: an empty "user" preference or an expired login
 * gives a blank LocalUserInfo. Otherwise the user is refreshed on a worker thread, the VIP state
 * is fetched by HTTP callback, and the phone number becomes the push alias. Location fixes update
 * location, locData and locationInfo and trigger a "gps_receiver" broadcast. unregisterReceiver
 * undoes the receivers and location updates.
 */
package com.android.ymyj.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.UserDao;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.utils.ConnectionState;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.CrashHandler;
import com.android.ymyj.utils.LocationUtils;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseApplication extends Application {

	public static boolean isResearch;

	public static BDLocation location;
	public static MyLocationData locData;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public Vibrator mVibrator;

	public static Map<String, String> locationInfo;
	public static Map<String, String> locationInfo_;
	public static Map<String, Object> saveTemp;

	/**
	 * Set in both branches of onCreate, but getTheNewestInfo may replace it from a worker thread,
	 * so read it afresh rather than keeping a reference.
	 */
	public static LocalUserInfo localUserInfo;

	/**
	 * Starts true and is set false only when the server returns nothing for the saved user.
	 */
	public static boolean isLogin = true;

	private String tempcoor = "bd09ll";
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private IntentFilter mFilter = new IntentFilter();
	private NetReceiver mReceiver = new NetReceiver();

	private BroadcastDataChange mreceive;

	private UserDao userDao;

	@Override
	public void onCreate() {

		super.onCreate();

		initCrashException();
		initImageLoader(this);
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		LogUtils.flag = true;
		// The maps are created before initLocation starts the client, because the location
		// listener writes into locationInfo.
		saveTemp = new HashMap<String, Object>();
		locationInfo = new HashMap<String, String>();
		locationInfo_ = new HashMap<String, String>();
		JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
		initLocation();
		SharedPreferences preference = getSharedPreferences("ymyj", MODE_PRIVATE);
		final SharedPreferences.Editor editor = preference.edit();
		String userNum = preference.getString("user", "");
		// No saved user: getID on the blank LocalUserInfo is empty, so none of the server calls
		// below run.
		if (TextUtils.isEmpty(userNum)) {
			localUserInfo = new LocalUserInfo();
			editor.putString("user", "");
			editor.commit();

		} else {
			userDao = new UserDao(getApplicationContext());
			localUserInfo = userDao.queryUserInfo();
			// A login past the limit, or one with no last time, is replaced by a blank user, which
			// also skips the refresh below.
			if (isTimeOut(localUserInfo)) {
				localUserInfo = new LocalUserInfo();
				
			} 
			String userId = localUserInfo.getID();

			if (!TextUtils.isEmpty(userId)) {
				// getTheNewestInfo runs on its own thread and getVIPState through an HTTP
				// callback; both write into localUserInfo independently.
				getTheNewestInfo(userId);
				getVIPState();
				Utils.sendRequestToLevel();
				CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
						getApplicationContext(), R.layout.customer_notitfication_layout_one, R.id.m_icon, R.id.m_title, R.id.m_text);
					        cBuilder.layoutIconDrawable = R.drawable.ic_launcher_ymyj;
					        cBuilder.developerArg0 = "developerArg2";
					        // Registers the custom layout as builder id 2 and the phone number as
					        // the alias with no tags; mAliasCallback receives the result.
					        JPushInterface.setPushNotificationBuilder(2, cBuilder);
						
						JPushInterface.setAliasAndTags(getApplicationContext(), localUserInfo.getPhoneNum(), null,
								mAliasCallback);
			}

		}
		

	}
	
	public void startCheckVipState(){
		// Registering before sending "START" lets the receiver catch that first broadcast; it
		// stays registered until unregisterReceiver.
		mreceive = new BroadcastDataChange();
		IntentFilter mfilter = new IntentFilter("START");
		registerReceiver(mreceive, mfilter);
		sendBroadcast(new Intent("START"));
		
	}
	

	
	private void getTheNewestType(String phone,String  psd){
		if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)){
			return;
		}
		
		String built = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(Constants.SERVER+"/mallApp/web/login.htm", "lgname", phone, "lgpass", psd);
		String [] str = parseData(built);
		localUserInfo.setType(str[1]);
	}

	private void initCrashException() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	private void getTheNewestInfo(final String userId) {

		// The blocking network call runs off the main thread. An empty reply discards the user;
		// otherwise FragmentMineService stores the reply and copies it into localUserInfo.
		new Thread(new Runnable() {

			@Override
			public void run() {

				String userInfoFromWeb = AsynExcuteFactory.getNetWorkerInstance().getJsonData(Constants.SERVER+"/mallApp/webguser/finfo.htm?rluid=" + userId);
				FragmentMineService service = new FragmentMineService(getApplicationContext());
				if (TextUtils.isEmpty(userInfoFromWeb)) {
					localUserInfo = new LocalUserInfo();
					isLogin = false;
				} else {
					service.saveUserInfo(userInfoFromWeb);
					service.updateUserInfo(userId, localUserInfo);

				}

			}
		}).start();

	}

	private void initLocation() {

		SDKInitializer.initialize(this);

		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);

		// A fix is requested every 6,000 ms, that is every 6 seconds, including address,
		// description and nearby POI data.
		int span = 6000;
		option.setScanSpan(span);

		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 is success and 6002 a timeout; any other code is only logged.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.e("", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.e("", logs);
				// With a network, the thread waits 1000 * 60 = 60,000 ms, installs builder id 1
				// and registers again with this same callback. Repeated timeouts therefore retry
				// once a minute while connected; without a network nothing is retried.
				if (Utils.isConnected(getApplicationContext())) {

					// Retry registering the alias after one minute
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.currentThread();
								Thread.sleep(1000 * 60);
								BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
								builder.statusBarDrawable = R.drawable.ic_launcher_ymyj;
								builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
								builder.notificationDefaults = Notification.DEFAULT_SOUND;
								JPushInterface.setPushNotificationBuilder(1, builder);
								JPushInterface.setAliasAndTags(getApplicationContext(), localUserInfo.getPhoneNum(), null,
										BaseApplication.this.mAliasCallback);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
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

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);

			String addr = location.getAddrStr();

			double latitude = location.getLatitude();
			double lontitude = location.getLongitude();

			// A fix is accepted if any of address, latitude or longitude is set, Double.MIN_VALUE
			// being treated as an unset coordinate.
			if (addr != null || latitude != Double.MIN_VALUE || lontitude != Double.MIN_VALUE) {
				BaseApplication.location = location;
				locData = new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();


				// Only GPS and network fixes put the address into sb; for other types sb stays
				// empty and getProvinceAndCity finds nothing.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());

				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
				}

				// The broadcast goes out before province and city are parsed, so locationInfo may
				// still hold the previous fix's values.
				sendBroastToMap();
				getProvinceAndCity(sb.toString());
			}
		}
	}

	private void getProvinceAndCity(String string) {
		String[] provinceAndCity = new String[2];
		String province = BaseApplication.this.getString(R.string.business_info_tips8);
		String city = BaseApplication.this.getString(R.string.business_info_tips9);
		// Markers come from resources business_info_tips8 and business_info_tips9. With markers P
		// and C, "\naddr : 中国XPYCZ" splits at P into "\naddr : 中国X" and "YCZ". Dropping the first
		// character and splitting on 中国 gives province "X", and splitting "YCZ" at C gives city
		// "Y". Values are stored only when both markers occur, and split treats markers as regular
		// expressions.
		if (string.contains(province)) {

			String[] str = string.split(province);
			String[] country = str[0].substring(1).split("中国");
			province = country[country.length > 1 ? 1 : 0];
			if (str[1].contains(city)) {

				city = str[1].split(city)[0];

				provinceAndCity[0] = province;
				provinceAndCity[1] = city;

				locationInfo.put("province", province);
				locationInfo.put("city", city);
			}

		}

	}

	public class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean netState = ConnectionState.isConnectingToInternet(context);
				if (!netState) {
					Toast.makeText(context, "网络连接失败，请检查网络！", Toast.LENGTH_LONG).show();
				}

			}

		}
	}
	
	private synchronized void getVIPState(){
		
		if(TextUtils.isEmpty(localUserInfo.getID())){
			return;
		}
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, Constants.SERVER+"/mallApp/webmem/memUser.htm?rluid="+localUserInfo.getID(),new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> rs) {
				
				try {
					String  state ="";
					
					if(!TextUtils.isEmpty(rs.result) ){
						// The brackets let a single JSON object parse as a one-element array; with
						// several elements the last state wins.
						JSONArray jsarr = new JSONArray("["+rs.result+"]");
						for(int i =0;i<jsarr.length();i++){
							state = jsarr.getJSONObject(i).getString("state").toString();
						}
						// "0" and "1" are kept as is; any other state, or an empty body, becomes
						// "99". A parse error or onFailure leaves vip unchanged.
						if(state.equals("0")) {
							localUserInfo.setVip(state);
						}else if("1".equals(state)){
							localUserInfo.setVip(state);
							
						}else {
							localUserInfo.setVip("99");
						}
						Log.e("vip  state:", BaseApplication.localUserInfo.getVip());
					}else {
						localUserInfo.setVip("99");
						Log.e("vip without state:", BaseApplication.localUserInfo.getVip());
						
					}
					
				 
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		
	}


	private void initImageLoader(Context context) {

		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "ymyjImageLoader");
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.build();

		// 12 * 1024 * 1024 = 12,582,912 bytes of memory LRU cache; disk files go under
		// "ymyjImageLoader", and LIFO serves the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024)).memoryCacheSize(12 * 1024 * 1024)
				.discCacheSize(32 * 1024 * 1024).discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(3).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	public void unregisterReceiver() {

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		// mreceive exists only after startCheckVipState, hence the null check.
		if(mreceive !=null){
			unregisterReceiver(mreceive);
		}
		mLocationClient.stop();
		LocationUtils.destroyUploadSearch();

	}
	
	/**
	 * Per-flow lists of open screens so a flow can finish them all at once; finished entries stay
	 * in the list.
	 */
	public static List<Activity> registeActivityList= new ArrayList<Activity>();
	public static List<Activity> forgetActivityList= new ArrayList<Activity>();
	public static List<Activity> settingActivityList= new ArrayList<Activity>();
	
	public static void addSettingActivityList(Activity activity){
		settingActivityList.add(activity);
	}
	public static void destroySettingActivity() {
		if(settingActivityList==null || settingActivityList.size()==0 ){
			return;
		}
		for(Activity activity:settingActivityList){
			activity.finish();
		}
	}
	
    public static void addRegisteActivity(Activity activity){
    	registeActivityList.add(activity);
    }
    
    public static void addForgetActivity(Activity activity){
    	forgetActivityList.add(activity);
    }
    public static void destroyRegisteActivity() {
		
    	if(registeActivityList == null){
    		return;
    	}
    	for(int i =0;i<registeActivityList.size();i++){
    		registeActivityList.get(i).finish();
    	}
    }
    public static void destroyForgetActivity() {
		
    	if(forgetActivityList == null){
    		return;
    	}
    	for(int i =0;i<forgetActivityList.size();i++){
    		forgetActivityList.get(i).finish();
    	}
    }
    
    // A stored login expires after 90 days
    public boolean isTimeOut(LocalUserInfo  info) {
    	
    	// Defaults to expired, so an empty last time counts as timed out. 90*24*60*60 is 7,776,000
    	// as int, and the 1000L makes the product 7,776,000,000 ms as a long. A non-numeric last
    	// time makes Long.valueOf throw NumberFormatException.
    	boolean  flag = true;
    	
    	if(!TextUtils.isEmpty(info.getLastTime())){
        	Long  userTime =  Long.valueOf(info.getLastTime());
        	
        	Long currentTime = System.currentTimeMillis();
        	flag = ! (currentTime-userTime<=90*24*60*60*1000L);
        }
    	 return flag;
    }
    
    
    /**
     * Carries no data; the fix is in the static location and locData fields.
     */
    public void sendBroastToMap() {
		Intent intent = new Intent("gps_receiver");
		sendBroadcast(intent);
	}
    
    
    /**
     * Reads "uid" into index 0 and "utype" into index 1; on a parse error the trace is printed and
     * missing entries stay null.
     */
    public String[] parseData(String  str){
		String [] data =new String[2];
		try {
			JSONArray jsonArray = new JSONArray("["+str+"]");
			JSONObject js = jsonArray.getJSONObject(0); 
			data[0] = js.getString("uid");
			data[1] = js.getString("utype");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
}
