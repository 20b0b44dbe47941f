/*
 * Posts an app notification that vibrates, dismisses itself on tap and opens MainActivity with its
 * parent activities rebuilt on the back stack.
 */
package com.android.ymyj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.android.ymyj.R;
import com.android.ymyj.activity.MainActivity;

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
		Intent resultIntent=new Intent(context,MainActivity.class);
		TaskStackBuilder stackBuilder=TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
		// updates its extras.
		PendingIntent pIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pIntent);
		// The fixed ID 2 makes each new call replace the previous notification instead of adding
		// another.
		nm.notify(2,mBuilder.build());
	}
}
