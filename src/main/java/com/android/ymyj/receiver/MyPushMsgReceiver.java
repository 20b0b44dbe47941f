/*
 * Handles JPush notification broadcasts. When an alert arrives, it sounds an alert, posts a local
 * notification and relays parts of the alert text as "action.loginOrout" broadcasts. When a
 * notification is tapped, it opens a screen chosen from the same text. Several fixed phrases and
 * Utils checks are tested one after another, so one alert can cause more than one broadcast or
 * launch.
 */
package com.android.ymyj.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.ymyj.activity.LoginActivity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.My_earnings_Activity;
import com.android.ymyj.activity.OrderManager_Activity;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.MessageNotification;
import com.android.ymyj.utils.Utils;

public class MyPushMsgReceiver extends BroadcastReceiver {

	
	public static final String TAG = MyPushMsgReceiver.class.getSimpleName();
	private static final int TO_MAIN_ACTIVITY = 0;
	private static final int TO_LOGIN_ACTIVITY = 1;
	private String currentPackageName;
	private ActivityManager manager;
	private ComponentName cn_3;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Utils.soundAlert(context);
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");

			String description = bundle.getString(JPushInterface.EXTRA_ALERT);
			new MessageNotification(context).sendNotfication(description);

			// The 404 check is separate from the phrase chain below, so one alert can send a 404
			// broadcast and also a 405 or 406 one; 405 wins when the text holds both phrases.
			if (Utils.isUserNameErro(description)) {
				sendBroadcastUser(context,404);
			}
			if( description.contains("及时发货")){
				sendBroadcastUser(context,405);
			}else if(description.contains("注意查收")){
				sendBroadcastUser(context,406);
			}
			
			// Only a matching user whose alert passes isAuditing gets the stored user type
			// updated.
			if (Utils.isMatchUser(description)) {
				if (Utils.isAuditing(description)) {
					sendBroadcastToUpdate(context, description);
				}

			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			Log.e(TAG, "[MyReceiver] 用户点击打开了通知");

			String description = bundle.getString(JPushInterface.EXTRA_ALERT);
			if (Utils.isUserNameErro(description)) {
				sendBroadcastUser(context,404);
			}
			// A tapped alert opens a screen instead of broadcasting, with an extra case for 已被签收.
			if( description.contains("及时发货")){
				tackActivity(context, 405);
			}else if(description.contains("注意查收")){
				tackActivity(context,406);
			}else if(description.contains("已被签收")){
				tackActivity(context, 407);
			}
			
			// This runs after any launch above, so a tapped order alert for a non-matching user
			// also starts LoginActivity.
			if (Utils.isMatchUser(description)) {
				if (Utils.isAuditing(description)) {
					skip(context, TO_MAIN_ACTIVITY);
				}
			} else {
				skip(context, TO_LOGIN_ACTIVITY);
			}

		}
	}

	private void skip(Context context, int to) {
		Intent notificationIntent = null;
		switch (to) {
		case TO_MAIN_ACTIVITY:
			notificationIntent = new Intent(context, MainActivity.class);
			break;
		case TO_LOGIN_ACTIVITY:
			notificationIntent = new Intent(context, LoginActivity.class);
			break;
		default:
			break;
		}

		// The start comes from the application context, outside any activity task, so
		// FLAG_ACTIVITY_NEW_TASK is required; REORDER_TO_FRONT reuses an existing instance.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.getApplicationContext().startActivity(notificationIntent);
	}
	
	private void tackActivity(Context context,int tag) {
		Intent notifaction = null;
		switch (tag) {
		// The "msg" extra is 2 for 405 and 3 for 406 (OrderManager_Activity), and 0 for 407
		// (My_earnings_Activity).
		case 405:
			notifaction = new Intent(context, OrderManager_Activity.class);
			notifaction.putExtra("msg", 2);
			break;
		case 406:
			notifaction = new Intent(context, OrderManager_Activity.class);
			notifaction.putExtra("msg", 3);
			break;
		case 407:
			notifaction = new Intent(context, My_earnings_Activity.class);
			notifaction.putExtra("msg", 0);
			break;
		default:
			break;
		}
		notifaction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.getApplicationContext().startActivity(notifaction);
	}

	private void sendBroadcastToUpdate(Context context, String description) {
		// "厂商" is tested first, so text holding both words sets type "1"; text holding neither
		// still sends the broadcast.
		if (description.contains("厂商")) {
			BaseApplication.localUserInfo.setType("1");
		} else if (description.contains("商家")) {
			BaseApplication.localUserInfo.setType("2");
		}
		Intent intent = new Intent("action.loginOrout");
		// The value 1000 goes into the Intent flags, and there is no "flags" extra as
		// sendBroadcastUser adds.
		intent.setFlags(1000);
		context.sendBroadcast(intent);

	}
	
	private void sendBroadcastUser(Context context,int flag){
		Intent intent = new Intent("action.loginOrout");
		intent.putExtra("flags", flag);
		context.sendBroadcast(intent);
	}

}
