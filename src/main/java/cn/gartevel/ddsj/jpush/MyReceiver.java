/*
 * Handles only JPush custom-message broadcasts and ignores every other action. The extras string
 * is re-sent twice: alone under the cn.ddsj.TD action, and together with the message text under
 * MainActivity's message action.
 */
package cn.gartevel.ddsj.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gartevel.ddsj.activity.MainActivity;
import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush的自定义消息，把消息和附加字段转给MainActivity的广播接收器
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
			// This first broadcast carries only the extras, with no message text.
			context.sendBroadcast(new Intent("cn.ddsj.TD").putExtra(MainActivity.KEY_EXTRAS, extras));
			context.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)
					.putExtra(MainActivity.KEY_MESSAGE,
							intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE))
					.putExtra(MainActivity.KEY_EXTRAS, extras));
		}
	}
}
