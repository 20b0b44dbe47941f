// Stand-in for the JPush SDK's cn.jpush.android.api.CustomPushNotificationBuilder: a notification style with the app's own layout.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
	public int layoutIconDrawable;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layoutId, int layoutIconId, int layoutTitleId,
			int layoutContentId) {
		// The layout ids are ignored here, while the SDK builds each notification from that
		// layout.
		super(context);
	}
}
