/*
 * Shows a map screen in one of two modes, chosen by the launching intent's flags. In mode 1, a
 * receiver for "gps_receiver" broadcasts places the my-location marker and then fetches nearby
 * entries for the current province and city on a background thread. The handler parses the reply
 * into factoryInfoList and draws one marker per entry that has a latitude, and the search box
 * filters that list, zooms to fit it and redraws. In any other mode, a draggable marker starts at
 * the current location, and leaving the screen returns the address and coordinates as result code
 * 100.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.NetWorkerService;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LocationUtils;
import com.android.ymyj.utils.Utils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Of the three radar callbacks, only the nearby-list one does anything: it shows a toast.
 */
public class Map_Activity extends Activity implements RadarSearchListener {

	private RelativeLayout map;
	private LinearLayout ll_map;
	private MapView mapView;
	private BaiduMap baiduMap;
	private GPSReceiver receiver;
	private MyLocationData locData;
	private List<FactoryInfo> factoryInfoList;
	/**
	 * Starts as a value that does not match a real city, so the first researchRound call takes the
	 * city-changed branch and fetches.
	 */
	private String preCity = "preCity";
	/**
	 * Works with preCity to limit how often the same city is fetched; bt_show sets it back to true
	 * to force a refetch.
	 */
	private boolean exeOnce = true;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * In pick mode these hold the marker's current point; adjustment and onMarkerDragEnd set them,
	 * and back sends them to the caller.
	 */
	private double latitude, longitude;
	/**
	 * Mode taken from the intent flags: 1 browses nearby entries, and any other value picks a
	 * point.
	 */
	private int flag;

	private ImageView iv_back, iv_search;
	private EditText et_sousuokuang;
	private Button bt_show;
	private TextView tv_title;

	/**
	 * Created during construction, so the handler runs on the activity's main thread and can touch
	 * the map. Messages with what 1 carry the server reply, and a null reply is ignored.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				int code = msg.what;
				if (1 == code && msg.obj != null) {
					AsynExcuteFactory.getNetWorkerInstance();
					// Replaces the list that later searches filter, so each fetch resets what the
					// search box can find.
					factoryInfoList = NetWorkerService.parseNearBy(msg.obj.toString());
					parseResultToMap(factoryInfoList);
				}
			} catch (Exception e) {
				Intent intent = new Intent(Map_Activity.this, MainActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure during setup opens MainActivity; this activity is not finished here.
		try {
			setContentView(R.layout.activity_map);
			setView();
			setInit();
			setListener();
		} catch (Exception e) {
			Intent intent = new Intent(Map_Activity.this, MainActivity.class);
			startActivity(intent);
		}
	}

	private void setView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_sousuokuang = (EditText) findViewById(R.id.et_sousuokuang);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		bt_show = (Button) findViewById(R.id.bt_show);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	private void setInit() {
		Intent intent = getIntent();
		flag = intent.getFlags();

		// Must run before the mode branch, because adjustment and setListener both use baiduMap.
		setMap();

		if (1 == flag) {
			et_sousuokuang.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.VISIBLE);
			bt_show.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);

			// Guards against registering the receiver a second time.
			if (receiver == null) {
				registerBroadcast();
			}
		} else {
			et_sousuokuang.setVisibility(View.GONE);
			iv_search.setVisibility(View.GONE);
			bt_show.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);

			// Pick mode shows a long hint at the top of the screen about moving the marker.
			Toast toast = Toast.makeText(Map_Activity.this, "长按标记移动位置", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();

			adjustment();
		}
	}

	private BitmapDescriptor markerIcon = null;

	/**
	 * Centers the map on BaseApplication.location, which must be set. It seeds latitude and
	 * longitude so that backing out without dragging returns the start point, and asks
	 * LocationUtils to resolve that point. Back later sends LocationUtils.address with the
	 * coordinates.
	 */
	private void adjustment() {
		// 我的位置
		BDLocation location = BaseApplication.location;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		LocationUtils.codeTransferLocalInfo(this, latitude, longitude);
		LatLng pt = new LatLng(latitude, longitude);

		locData = (new MyLocationData.Builder()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		// 设置定位数据
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(pt);
		baiduMap.animateMapStatus(update);
		baiduMap.setMyLocationData(locData);
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// The marker is draggable, so the drag listener set in setListener can move it.
		OverlayOptions overlayOptions = new MarkerOptions().position(pt).icon(markerIcon).zIndex(9).draggable(true);
		baiduMap.addOverlay(overlayOptions);
	}

	private void registerBroadcast() {
		receiver = new GPSReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with exactly this action string reach GPSReceiver.
		filter.addAction("gps_receiver");
		registerReceiver(receiver, filter);
	}

	/**
	 * Reads BaseApplication.location on every call, so distances use the latest fix.
	 */
	private LatLng getCurrentLocation() {
		BDLocation location = BaseApplication.location;
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	private void setListener() {
		// 开始搜索。
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Empty input shows a toast and leaves the map unchanged.
					if (TextUtils.isEmpty(et_sousuokuang.getText().toString())) {
						Utils.toast(Map_Activity.this, "搜索框内容为空！");
					} else {
						showSearchContentToMap();
					}
				} catch (Exception e) {
					Intent intent = new Intent(Map_Activity.this, MainActivity.class);
					startActivity(intent);
				}
			}
		});

		// 返回键。
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Only pick mode sets a result: an array of address, latitude and longitude as
					// strings, with code 100.
					if (1 != flag) {
						Intent intent = new Intent(Map_Activity.this, Apply_factory_Activity.class);
						intent.putExtra("result", new String[] { LocationUtils.address, "" + latitude, "" + longitude });
						setResult(100, intent);
					}
					overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
					finish();
				} catch (Exception e) {
					Intent intent = new Intent(Map_Activity.this, MainActivity.class);
					startActivity(intent);
				}
			}
		});

		bt_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing exeOnce makes researchRound fetch again even when the city has not
				// changed, which redraws the full unfiltered list.
				et_sousuokuang.getText().clear();
				exeOnce = true;
				researchRound();
			}
		});

		// Mode 1 shows an info window when a marker is tapped; pick mode only listens for drags.
		if (1 == flag) {
			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					try {
						BitmapDescriptor bd = null;
						LatLng mimeLL = getCurrentLocation();
						LatLng ll = marker.getPosition();
						TextView text = new TextView(getApplicationContext());
						text.setTextColor(Color.BLACK);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						text.setLayoutParams(params);
						text.setBackgroundResource(R.drawable.popup);
						// Straight-line meters from the current fix to the marker, truncated to an
						// int.
						int distance = (int) DistanceUtil.getDistance(mimeLL, ll);
						text.setText(" " + marker.getTitle() + "\n 相距" + distance + "米 \n");
						bd = BitmapDescriptorFactory.fromView(text);
						// Shifts the window 47 pixels up so it sits above the marker icon.
						InfoWindow mInfoWindow = new InfoWindow(bd, ll, -47, null);
						baiduMap.showInfoWindow(mInfoWindow);
					} catch (Exception e) {
					}
					// Returning true consumes the tap even when building the window failed, and
					// such failures are silently dropped.
					return true;
				}
			});
		} else {
			baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
				@Override
				public void onMarkerDragStart(Marker marker) {
				}

				@Override
				public void onMarkerDragEnd(Marker marker) {
					try {
						// Stores the dropped position and resolves it again, so back returns the
						// dragged spot.
						latitude = marker.getPosition().latitude;
						longitude = marker.getPosition().longitude;
						LocationUtils.codeTransferLocalInfo(Map_Activity.this, latitude, longitude);
					} catch (Exception e) {
						Intent intent = new Intent(Map_Activity.this, MainActivity.class);
						startActivity(intent);
					}
				}

				@Override
				public void onMarkerDrag(Marker marker) {
				}
			});
		}
	}

	// 展示信息。
	private void showSearchContentToMap() {
		List<FactoryInfo> searchList = getListFromSearch();
		// An empty result keeps the existing markers; otherwise the map is cleared, zoomed and
		// redrawn.
		if (searchList == null || searchList.size() == 0) {
			Utils.toast(Map_Activity.this, "未搜索到任何信息！");
		} else {
			baiduMap.clear();// 清空标注。
			// setScale also removes entries without a latitude from searchList itself, before they
			// are drawn.
			float scale = setScale(searchList);
			setMapParams(scale);
			parseResultToMap(searchList);
		}
	}

	/**
	 * Picks a zoom level from the farthest result: the first threshold at or above that distance
	 * gives the zoom at the same index. For example, a farthest result at 750 m matches 1000 at
	 * index 5, so the zoom is 14; an empty list gives 0 m and zoom 19; beyond 2000 km the last, 3.
	 */
	private float setScale(List<FactoryInfo> searchList) {
		int distance = getTheLongestDistance(noLocationFilter(searchList));

		int[] meters = new int[] { 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000 };
		int[] scale = new int[] { 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3 };
		int i = 0;
		for (i = 0; i < meters.length; i++) {
			if (distance <= meters[i]) {
				break;
			}
		}
		return scale[Math.min(i, scale.length - 1)];
	}

	/**
	 * Removes entries in place through the iterator and returns the same list object. It checks
	 * latitude only, treating null or the text "null" in any case as missing.
	 */
	private List<FactoryInfo> noLocationFilter(List<FactoryInfo> searchList) {
		Iterator<FactoryInfo> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FactoryInfo info = iterator.next();
			if (info.getLat() == null || "null".equalsIgnoreCase(info.getLat())) {
				iterator.remove();
			}
		}
		return searchList;
	}

	/**
	 * Returns the largest distance in meters, or 0 for an empty list. A non-numeric coordinate
	 * makes Double.valueOf throw, which the search click handler catches by opening MainActivity.
	 */
	private int getTheLongestDistance(List<FactoryInfo> searchList) {
		LatLng mineLL = getCurrentLocation();
		int[] distanceArray = new int[searchList.size()];
		for (int i = 0; i < searchList.size(); i++) {
			FactoryInfo factoryInfo = searchList.get(i);
			LatLng ll1 = new LatLng(Double.valueOf(factoryInfo.getLat()), Double.valueOf(factoryInfo.getLon()));
			int distance = (int) DistanceUtil.getDistance(mineLL, ll1);
			distanceArray[i] = distance;
		}
		int longest = 0;
		for (int distance : distanceArray) {
			if (distance > longest) {
				longest = distance;
			}
		}
		return longest;
	}

	private List<FactoryInfo> getListFromSearch() {
		List<FactoryInfo> searchList = (List<FactoryInfo>) Utils.search(factoryInfoList, et_sousuokuang.getText().toString());
		return searchList;
	}

	// 搜索范围内。
	private void researchRound() {
		// Trace: in a city X, the first call fetches because preCity differs, and it sets exeOnce
		// to true. The second call in X fetches again and clears exeOnce. Later calls in X fetch
		// nothing until bt_show resets exeOnce or the city changes.
		String currentCity = BaseApplication.locationInfo.get("city");
		String currentProvince = BaseApplication.locationInfo.get("province");
		if (preCity.equalsIgnoreCase(currentCity)) {
			if (exeOnce) {
				exeOnce = false;
				getNearByData(currentProvince, currentCity);
			}
		} else {
			preCity = currentCity;
			exeOnce = true;
			getNearByData(currentProvince, currentCity);
		}
	}

	private void getNearByData(final String currentProvince, final String currentCity) {
		// The network call runs off the main thread, and its reply goes back through the handler
		// as a what-1 message.
		new Thread() {
			public void run() {
				String path = Constants.SERVER+"/mallApp/webmain/near.htm";
				String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path, "prov", currentProvince, "city", currentCity);
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			}
		}.start();
	}

	private void setMap() {
		ll_map = (LinearLayout) findViewById(R.id.map);
		// The MapView comes from a separate layout and is added into the screen's container; the
		// starting zoom is 14.
		map = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_radarmap, null);
		mapView = (MapView) map.findViewById(R.id.map);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		ll_map.addView(map);
		setMapParams(14f);
	}

	private void setMapParams(float zoom) {
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.setMapStatus(msu);
	}

	// 设置我的位置标志(小人，定位用的)
	private boolean setLocal() {
		boolean located = false;
		locData = BaseApplication.locData;
		if (locData != null) {
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = getCurrentLocation();
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(update);
			}
			baiduMap.setMyLocationData(locData);
			Bitmap source = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_geo);
			int width = source.getWidth();
			int height = source.getHeight();
			// 设置想要的大小
			int newWidth = 46;
			int newHeight = 45;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap bitMap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
			mCurrentMarker = BitmapDescriptorFactory.fromBitmap(bitMap);
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
			located = true;
		}
		return located;
	}

	/**
	 * Cleared by the first successful setLocal call, so later fixes update the marker without
	 * moving the camera.
	 */
	private boolean isFirstLoc = true;

	@Override
	public void onGetClearInfoState(RadarSearchError error) {
	}

	@Override
	public void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error) {
		if (error == RadarSearchError.RADAR_NO_ERROR) {
			Toast.makeText(this, "查询周边成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "查询周边失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetUploadState(RadarSearchError error) {
	}

	/**
	 * Each broadcast refreshes the location marker, and if a fix exists it asks researchRound
	 * whether to fetch.
	 */
	class GPSReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (setLocal()) {
					researchRound();
				}
			} catch (Exception e) {
				Intent intention = new Intent(Map_Activity.this, MainActivity.class);
				startActivity(intention);
			}
		}
	}

	public void parseResultToMap(List<FactoryInfo> list) {
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// Clearing removes every overlay, including the pick marker and any info window, before
		// the new markers are drawn.
		baiduMap.clear();// 清除覆盖物。
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				FactoryInfo info = list.get(i);
				// Only latitude is checked for missing values; the title set here is what the
				// marker tap window shows.
				if (info.getLat() != null && !"null".equalsIgnoreCase(info.getLat())) {
					LatLng ll = new LatLng(Double.valueOf(info.getLat()), Double.valueOf(info.getLon()));
					OverlayOptions options = new MarkerOptions().icon(markerIcon).position(ll).title(info.getFname());
					baiduMap.addOverlay(options);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver exists only in mode 1, so this check avoids unregistering one that was
		// never registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Location display is turned off before the MapView is destroyed; mapView is then nulled.
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In pick mode, back behaves like iv_back and returns the result; mode 1 uses the default
		// back behavior.
		if (1 != flag) {
			Intent intent = new Intent(Map_Activity.this, Apply_factory_Activity.class);
			intent.putExtra("result", new String[] { LocationUtils.address, "" + latitude, "" + longitude });
			setResult(100, intent);
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
