/*
 * Receives app broadcasts that start repeating background jobs, and reports a free-VIP result to
 * registered listeners. A "START" action polls the membership endpoint for the current user and
 * stores the returned state as the shared user's VIP flag. A "TEST" action plays the notification
 * sound every five seconds. freeVip reports the server's answer through the static mListeners
 * list, so listeners must be added before its callback runs.
 */
package com.android.ymyj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class BroadcastDataChange extends BroadcastReceiver {
	/**
	 * Static, so it is shared by every receiver instance; freeVip's callback iterates it.
	 */
	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String tag = intent.getAction();
		if (tag.equals("START")) {
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					// Built on every tick, so it uses the ID of whichever user is logged in at
					// that moment.
					String url = Constants.SERVER+"/mallApp/webmem/memUser.htm?rluid=" + BaseApplication.localUserInfo.getID();
					AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Any failed request cancels the timer, which ends polling until
							// another START arrives.
							timer.cancel();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONArray jsarr;
							try {
								String state = "";
								// An object body gives one element; an empty body becomes "[]", so
								// the else branch stores "99".
								jsarr = new JSONArray("[" + arg0.result + "]");
								if (jsarr.length() != 0) {
									for (int i = 0; i < jsarr.length(); i++) {
										JSONObject jsobj = jsarr.getJSONObject(i);
										// Only the last element's state survives the loop; values
										// other than "1" or "0" leave the VIP flag unchanged.
										state = jsobj.getString("state").toString();
									}
									if (state.equals("1")) {
										BaseApplication.localUserInfo.setVip(state);
									}
									if ("0".equals(state)) {
										BaseApplication.localUserInfo.setVip(state);
									}
									Log.e("state:", state);
								} else {
									BaseApplication.localUserInfo.setVip("99");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			};
			// First run is immediate, then every 30*60*1000 = 1,800,000 ms, which is 30 minutes.
			timer.schedule(task, 0, 30 * 60 * 1000);
		}
		if (tag.equals("TEST")) {
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(context, notification);
					r.play();
				}
			};
			timer.schedule(task, 0, 5 * 1000);
		}
	}

	public interface netEventHandler {
		public void onNetChange(boolean netAvailable);
	}

	public void freeVip() {
		String url = Constants.SERVER+"/mallApp/webmem/free.htm";
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				boolean flag;
				// Only the exact body "true" counts as true; onFailure notifies no listener.
				if (arg0.result.equals("true")) {
					flag = true;
				} else {
					flag = false;
				}
				if (mListeners.size() > 0) {
					for (netEventHandler handler : mListeners) {
						handler.onNetChange(flag);
					}
				}
			}
		});
	}
}
