package cn.gartevel.ddsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.activity.WelcomeActivtiy;
import cn.gartevel.ddsj.fragment.HomePageSelectFragment;
import cn.gartevel.ddsj.fragment.MyFragment;
import cn.gartevel.ddsj.fragment.ReleaseFragment;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	static MainActivity start() {
		WelcomeActivtiy welcome = Robolectric.buildActivity(WelcomeActivtiy.class).setup().get();
		return next(welcome, MainActivity.class);
	}

	@Test
	public void startsLoggedOutWithoutSavedLogin() {
		MainActivity main = start();
		assertFalse(Application.getInstance().getSpUtil().getIsLogin());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomePageSelectFragment") instanceof HomePageSelectFragment);
	}

	/** A registered account's phone and password, saved as an earlier login left them. */
	static SharePreferenceUtil savedLogin() throws Exception {
		SharePreferenceUtil sp = Application.getInstance().getSpUtil();
		sp.setUserPhone(registerUser("pw1"));
		sp.setUserPswd("pw1");
		return sp;
	}

	@Test
	public void startsLoggedInWithSavedLogin() throws Exception {
		SharePreferenceUtil sp = savedLogin();
		start();
		assertTrue(sp.getIsLogin());
		assertFalse(sp.getUserId().isEmpty());
	}

	@Test
	public void startsLoggedOutWithoutNetwork() throws Exception {
		SharePreferenceUtil sp = savedLogin();
		ConnectivityManager cm = (ConnectivityManager) Application.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertFalse(sp.getIsLogin());
	}

	@Test
	public void tabsSwitchAndBackAsksAgain() {
		MainActivity main = start();
		View bar = main.findViewById(R.id.bottom);
		assertEquals(Arrays.asList("首页", "发布历史", "我的"), texts(bar));
		View release = ((android.view.ViewGroup) ((android.view.ViewGroup) bar).getChildAt(1)).getChildAt(1);
		release.performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ReleaseFragment") != null);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("ReleaseFragment") instanceof ReleaseFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomePageSelectFragment").isHidden());
		assertEquals(0xffef5854, ((TextView) release.findViewById(R.id.bottom_tv)).getCurrentTextColor());
		((android.view.ViewGroup) ((android.view.ViewGroup) bar).getChildAt(1)).getChildAt(2).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MyFragment") instanceof MyFragment);
		assertEquals(0xff666666, ((TextView) release.findViewById(R.id.bottom_tv)).getCurrentTextColor());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
