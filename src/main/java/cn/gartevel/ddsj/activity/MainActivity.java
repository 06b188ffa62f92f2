/*
 * Hosts the three bottom tabs and listens for two broadcasts. The "cn.ddsj.TD" action opens
 * JpushShowActivity with its extras string, and MESSAGE_RECEIVED_ACTION only has its extras
 * logged. Both receivers are registered in onCreate and unregistered in onDestroy. The static
 * isForeground flag tracks whether this activity is between onResume and onPause. Back presses are
 * intercepted so that two presses within two seconds end the process.
 */
package cn.gartevel.ddsj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.fragment.HomePageSelectFragment;
import cn.gartevel.ddsj.fragment.MyFragment;
import cn.gartevel.ddsj.fragment.ReleaseFragment;
import cn.gartevel.ddsj.jpush.ExampleUtil;
import cn.gartevel.ddsj.ui.FragmentMainActivity;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends FragmentMainActivity {
	private Context mcontext = MainActivity.this;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	// 消息接受广播
	private MessageReceiver mMessageReceiver;

	private SharePreferenceUtil mSpUtil;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Static, so other classes can read it without a reference to this activity.
	 */
	public static boolean isForeground = false;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	private MediaPlayer mp;
	private ArrayList<Tab> tabs;

	private MyBroadcastReceiver myBroadcastReceiver;
	private int songNum = 0;
	private boolean songstate = false;
	private String receivedExtras = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSpUtil = Application.getInstance().getSpUtil();

		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.ddsj.TD");
		registerReceiver(myBroadcastReceiver, filter);

		init();
		registerMessageReceiver();
		UmengUpdateAgent.update(this);
	}

	private void init() {
		tabs = new ArrayList<Tab>();
		// Each tab pairs a label, a gray and red icon pair, a tag string and the fragment class;
		// the order of these calls is the tab order.
		tabs.add(new Tab("首页", new int[] { R.drawable.search_gray,
				R.drawable.search_red }, "HomePageSelectFragment",
				HomePageSelectFragment.class));
		tabs.add(new Tab("发布历史", new int[] { R.drawable.issue_gray,
				R.drawable.issue_red }, "ReleaseFragment",
				ReleaseFragment.class));
		tabs.add(new Tab("我的", new int[] { R.drawable.personal_gray,
				R.drawable.personal_red }, "MyFragment", MyFragment.class));
		initItems(tabs, 0, 0);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			ret = false;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	private void exit() {
		// Example: a press at 10000 ms after one at 9000 ms differs by 1000, so the app ends; a
		// press at 12500 ms differs by 3500, so only the toast shows and the window restarts.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the whole process, not just this activity.
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate, so both are removed here to avoid leaking
		// them.
		unregisterReceiver(mMessageReceiver);
		if (myBroadcastReceiver != null) {
			mcontext.unregisterReceiver(myBroadcastReceiver);
		}
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				// Only the extras are logged; the message string is read but never appended, so
				// empty extras give an empty log line.
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(extras);
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg) {
		if (null != msg) {
			Log.i("111", msg);
		}
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.ddsj.TD")) {
				// Kept in a field and also passed to JpushShowActivity under the same "extras"
				// key.
				receivedExtras = intent.getStringExtra("extras");
				Log.i("111", "收到的广播消息：" + receivedExtras);
				Intent intent2 = new Intent();
				intent2.setClass(MainActivity.this, JpushShowActivity.class);
				intent2.putExtra("extras", receivedExtras);
				startActivity(intent2);
			}
		}

	}
}
