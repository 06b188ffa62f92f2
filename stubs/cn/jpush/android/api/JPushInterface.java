package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push service's client API (the push service itself is not rebuilt):
 * the members the app calls, and the names of the intent that delivers a custom message.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** With no push service there is nobody to tell the alias to. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
