/*
 * Gives the Robolectric tests a running DDSJ server and helpers that carry the app's asynchronous
 * requests through to their results. Every wait goes through waitFor, which idles the main looper
 * again and again so that the callbacks the app's background requests post there get run. next,
 * offline and the list checks in the test classes all build on it. offline stops the server around
 * a single step and restarts it in a finally block, so later steps find it running. post, smsCode
 * and registerUser talk to the same server over HTTP at AccessTools.getCommonIP(), which lets
 * tests set up accounts without going through screens.
 */
package cn.gartevel.ddsj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.utils.AccessTools;
import ddsjserver.DdsjServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in DDSJ server and waits for the app's answers on the main looper. */
public abstract class AppTestSupport {
	/**
	 * Seeded from System.nanoTime() mod 1,000,000, so each JVM run starts counting at a different
	 * point. Being static, it is shared by every test class in the JVM, so no two calls to
	 * newPhone collide.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before the tests of each subclass.
		DdsjServer.start();
	}

	/** The loading dialog is the app's one static window: close it before the test's activities go. */
	@After
	public void closeLoadingDialog() {
		AppInfo.closeDialog();
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock time, not the looper's clock, so the 10 s covers real network
		// work done on background threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which also ends the loop.
				fail("timed out");
			}
			// Runs every task now due on the main looper, including responses that background
			// threads have posted to it, before the condition is checked again.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep lets background request threads make progress between idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle after the condition holds, so that work posted together with the awaited
		// change also runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the step with the server down, as when the phone has no network, until its loading dialog
	 * closes; returns the toast it showed, or null.
	 */
	public static String offline(Runnable step) throws Exception {
		// The server is stopped before the step runs, so the request the step starts fails.
		DdsjServer.stop();
		try {
			// Cleared first, so a step that shows no toast returns null rather than an earlier
			// toast's text.
			ShadowToast.reset();
			step.run();
			// Taken right after the step, so it is the loading dialog that the step's request
			// opened.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
			return ShadowToast.getTextOfLatestToast();
		} finally {
			// Restarts the server even when the wait fails, so the following tests are not left
			// offline.
			DdsjServer.start();
		}
	}

	/** Waits for the activity to start another one and builds that one as the platform would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The peek does not consume the intent; getNextStartedActivity below does, so a later call
		// to next sees the start after this one.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(cls.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		// setup() runs the activity through create, start, resume and visible, as a real launch
		// would.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A new phone number, so that each test has its own account. */
	public static String newPhone() {
		// "139" followed by the counter mod 10^8, zero-padded to eight digits, which always makes
		// an 11-digit number; for example, a counter of 123457 gives "13900123457".
		return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
	}

	/** Posts a form to a servlet of the server, as the server's other clients do. */
	public static JSONObject post(String servlet, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// fields alternates name and value, so it must have an even length. Only values are
		// URL-encoded; for example, ("FunCode","1","PHONENO","139…") gives
		// "FunCode=1&PHONENO=139…".
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(
				AccessTools.getCommonIP() + "/DDSJ/" + servlet).openConnection();
		// Enabling output makes HttpURLConnection send a POST with the body written below.
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// getInputStream throws an IOException on an HTTP error status, so a failed request fails
		// the test instead of parsing an error page.
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The code the SMS gateway's stand-in last sent to the phone, as the user reads it. */
	public static String smsCode(String phone) throws Exception {
		try (InputStream in = new URL(AccessTools.getCommonIP() + "/DDSJ/sms?PHONENO=" + phone).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
		}
	}

	/** Registers an account on the server; returns its phone. */
	public static String registerUser(String password) throws Exception {
		String phone = newPhone();
		// FunCode 1 for the phone is sent before FunCode 3 with the password; neither response is
		// checked.
		post("UserServlet", "FunCode", "1", "PHONENO", phone);
		post("UserServlet", "FunCode", "3", "PHONENO", phone, "USERKEY", password);
		return phone;
	}

	/** The text of one of the activity's TextViews. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every text shown under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// Both INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty TextViews are left out. EditTexts count as TextViews, so typed text is included.
		// The walk is depth-first in child order, so parents come before their children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
