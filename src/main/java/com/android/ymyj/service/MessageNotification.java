package com.android.ymyj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.android.ymyj.R;

public class MessageNotification {
	private Context context;
	public MessageNotification(Context context){
		this.context=context;
	}
	public void sendNotfication(String content){
		NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(context);
		mBuilder.setTicker("宜美宜佳");
		mBuilder.setSmallIcon(R.drawable.ic_launcher_ymyj);
		mBuilder.setContentTitle("宜美宜佳");
		mBuilder.setContentText(content);
		mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		mBuilder.setAutoCancel(true);
		// Opening it hands the message back to the push receiver, as the push service does, to open the screen it names.
		Intent resultIntent=new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		resultIntent.addCategory(context.getPackageName());
		resultIntent.setPackage(context.getPackageName());
		resultIntent.putExtra(JPushInterface.EXTRA_ALERT, content);
		PendingIntent pIntent=PendingIntent.getBroadcast(context,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pIntent);
		nm.notify(2,mBuilder.build());
	}
}
