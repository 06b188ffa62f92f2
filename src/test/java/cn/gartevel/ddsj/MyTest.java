/*
 * Tests the my tab's screens: profile editing with the sex popup, birthday dialog, address picker,
 * and head image from the album or the camera with its upload, plus settings, update check,
 * extended data and messages. profile logs in through the my tab and opens MyDataActivity.
 * chooseHead opens the upload dialog and returns the intent the chosen option started. picture
 * writes a small PNG where the app will read it. MediaProvider is registered under
 * MediaStore.AUTHORITY so that the camera path's provider call records the file path; the test
 * then writes the picture there and delivers the activity result by hand.
 */
package cn.gartevel.ddsj;

import static cn.gartevel.ddsj.AccountTest.click;
import static cn.gartevel.ddsj.AccountTest.errorDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TimePicker;

import cn.gartevel.ddsj.activity.LoginActivity;
import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.activity.SetActivity;
import cn.gartevel.ddsj.activity.user.AddressSelectActivity;
import cn.gartevel.ddsj.activity.user.ExtendDataActivity;
import cn.gartevel.ddsj.activity.user.MessageActivity;
import cn.gartevel.ddsj.activity.user.MyDataActivity;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTest extends AppTestSupport {

	/** 我的 -> 个人资料 for a user logged in with LoginActivity. */
	static MyDataActivity profile(MainActivity main) throws Exception {
		// Logs in with password "pw", which the later FunCode 4 check reuses.
		AccountTest.logInFromMyTab(main, "pw");
		click(main, R.id.my_data);
		return next(main, MyDataActivity.class);
	}

	/** A picture file as the album or the camera leaves it. */
	static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 40x30 solid-colour bitmap, saved as a lossless PNG, is enough for the app to decode.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3a8ee6);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Taps the head image in edit mode and one of the upload dialog's choices; the started intent. */
	static Intent chooseHead(MyDataActivity data, int choice) {
		// Storage must read as mounted; with MEDIA_REMOVED, the tap only shows the SD-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(data, R.id.iv_head);
		// Waits until the latest dialog is the upload dialog, so an earlier dialog is not used by
		// mistake.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(choice) != null);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// Peeked rather than consumed, so the intent can be passed to receiveResult.
		return shadowOf(data).peekNextStartedActivityForResult().intent;
	}

	@Test
	public void editProfileWithAlbumHeadImage() throws Exception {
		MainActivity main = AccountTest.myTab();
		MyDataActivity data = profile(main);
		// Fields stay disabled until the right title switches the screen into edit mode.
		assertFalse(data.findViewById(R.id.user_nickname).isEnabled());
		click(data, R.id.base_tv_rightTitle);
		assertEquals("完成", text(data, R.id.base_tv_rightTitle));
		assertTrue(data.findViewById(R.id.user_nickname).isEnabled());
		((EditText) data.findViewById(R.id.user_nickname)).setText("老张");
		((EditText) data.findViewById(R.id.et_name)).setText("张三");

		// The popup closes both from btn_cancel and from a tap on its root layout.
		for (int close : new int[] { R.id.btn_cancel, R.id.layout_pop_root }) {
			click(data, R.id.rl_account_sex);
			PopupWindow closed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			closed.getContentView().findViewById(close).performClick();
			assertFalse(closed.isShowing());
		}
		click(data, R.id.rl_account_sex);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sexes = (ListView) pop.getContentView().findViewById(R.id.lv_select);
		// Position 1 shows "女" and is saved as sex "2".
		sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
		assertEquals("女", text(data, R.id.tv_sex));
		assertFalse(pop.isShowing());

		click(data, R.id.rl_account_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May, shown as "1990-5-6".
		date.updateDate(1990, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !date.isShowing());
		assertEquals("1990-5-6", text(data, R.id.tv_user_birthday));

		click(data, R.id.rl_thisaddress);
		// The address picker is started for a result and built here from that same intent.
		Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
		AddressSelectActivity address = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
		((Spinner) address.findViewById(R.id.province)).setSelection(1);
		// Choosing a province refills the county spinner, which then holds 4 entries.
		waitFor(() -> ((Spinner) address.findViewById(R.id.couny)).getCount() == 4);
		((Spinner) address.findViewById(R.id.couny)).setSelection(2);
		((EditText) address.findViewById(R.id.et_address)).setText("友谊路1号");
		click(address, R.id.btn_ok);
		assertTrue(address.isFinishing());
		SharePreferenceUtil sp = Application.getInstance().getSpUtil();
		// The picker writes the address code and full text into preferences itself before
		// finishing.
		assertEquals("310113", sp.getAddressCode());
		assertEquals("上海市上海市宝山区友谊路1号", sp.getUserAddstr());
		// The picker's result code goes back to the profile screen by hand, so that it shows the
		// new address.
		shadowOf(data).receiveResult(pick, shadowOf(address).getResultCode(), null);
		assertEquals("上海市上海市宝山区友谊路1号", text(data, R.id.tv_thisaddress));

		Intent album = chooseHead(data, R.id.layout_upload_native);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/head.png"));
		// An album result carries the file Uri as its data.
		shadowOf(data).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertNotNull(((ImageView) data.findViewById(R.id.iv_head)).getDrawable());

		// The second right-title click saves: it uploads, updates preferences and the server,
		// toasts, and finishes.
		click(data, R.id.base_tv_rightTitle);
		waitFor(data::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("老张", sp.getUserNickName());
		assertEquals("张三", sp.getTrueName());
		assertEquals("2", sp.getSex());
		assertEquals("1990-5-6", sp.getBirthday());
		assertEquals("上海市上海市宝山区友谊路1号", sp.getUserAddstr());
		// The server's stored ADDRESS matches the saved one.
		assertEquals(sp.getUserAddstr(), post("UserServlet", "FunCode", "4", "PHONENO", sp.getUserPhone(),
				"USERKEY", "pw").getJSONObject("data").getString("ADDRESS"));
		HttpURLConnection head = (HttpURLConnection) new URL(
				AccessTools.getCommonIP() + "/" + sp.getUSERHEADIMAGENAME()).openConnection();
		assertEquals(200, head.getResponseCode());
		// A new profile screen reads the saved values, and its head image arrives later as a
		// bitmap.
		MyDataActivity again = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		assertEquals("老张", text(again, R.id.user_nickname));
		ImageView headView = (ImageView) again.findViewById(R.id.iv_head);
		waitFor(() -> headView.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void profileNeedsLoginAndAHeadImage() throws Exception {
		MainActivity main = AccountTest.myTab();
		click(main, R.id.my_data);
		next(main, LoginActivity.class);
		MyDataActivity data = profile(main);
		click(data, R.id.base_tv_rightTitle);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(data, R.id.iv_head);
		assertEquals("SD卡不存在，无法上传图片！", ShadowToast.getTextOfLatestToast());
		click(data, R.id.base_tv_rightTitle);
		// Saving without a head image is refused, and the screen stays open.
		assertEquals("请选择头像", errorDialog());
		assertFalse(data.isFinishing());
	}

	/** The phone's media provider, which scans the file the camera is to write (Android's part). */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, so it outlives the instance and holds the arg of the last call, which is the
		 * path the test writes to.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// A non-null, empty Bundle is returned so the caller gets a result.
			scanned = arg;
			return new Bundle();
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraHeadImageIsUploaded() throws Exception {
		// Registered before the profile opens, so the camera path's call reaches it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MyDataActivity data = profile(AccountTest.myTab());
		click(data, R.id.base_tv_rightTitle);
		Intent camera = chooseHead(data, R.id.layout_upload_photograph);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(MediaProvider.scanned));
		// A camera result carries no data; the app reads the file from the path it chose.
		shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
		click(data, R.id.base_tv_rightTitle);
		waitFor(data::isFinishing);
		// Uploaded names begin with "upload/".
		assertTrue(Application.getInstance().getSpUtil().getUSERHEADIMAGENAME().startsWith("upload/"));
	}

	@Test
	public void cameraHeadImageSurvivesTheScreenBeingRecreated() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MyDataActivity data = profile(AccountTest.myTab());
		click(data, R.id.base_tv_rightTitle);
		chooseHead(data, R.id.layout_upload_photograph);
		picture(new File(MediaProvider.scanned));
		Bundle state = new Bundle();
		// The state saved before recreation must keep the camera path, because the new screen
		// receives the result.
		new Instrumentation().callActivityOnSaveInstanceState(data, state);
		MyDataActivity again = Robolectric.buildActivity(MyDataActivity.class).setup(state).get();
		// The result is delivered straight to the new activity, with the original request code.
		again.onActivityResult(shadowOf(data).peekNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
		// The new screen starts outside edit mode, so the first click enters edit mode and the
		// second saves.
		click(again, R.id.base_tv_rightTitle);
		click(again, R.id.base_tv_rightTitle);
		waitFor(again::isFinishing);
		assertTrue(Application.getInstance().getSpUtil().getUSERHEADIMAGENAME().startsWith("upload/"));
	}

	@Test
	public void settingsPickDateAndTime() throws Exception {
		MainActivity main = AccountTest.myTab();
		click(main, R.id.my_set);
		SetActivity set = next(main, SetActivity.class);
		assertEquals("2013年9月3日 14:44", text(set, R.id.inputDate));
		click(set, R.id.startdate);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2015, 5, 7);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timepicker);
		// Hour and minute are zero-padded, giving "08:09".
		time.setCurrentHour(8);
		time.setCurrentMinute(9);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("2015年6月7日 08:09", text(set, R.id.inputDate));
		assertEquals("2014年8月23日 17:44", text(set, R.id.inputDate2));
		click(set, R.id.enddate);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("2014年8月23日 17:44", text(set, R.id.inputDate2));
	}

	@Test
	public void checkForUpdatesSaysUpToDate() {
		MainActivity main = AccountTest.myTab();
		click(main, R.id.editiontoupdata);
		assertEquals("当前版本：1.0\n   已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void extendDataAndMessagesOpenWithTheirTitles() {
		ExtendDataActivity extend = Robolectric.buildActivity(ExtendDataActivity.class).setup().get();
		assertEquals("扩展资料", text(extend, R.id.base_tv_title));
		click(extend, R.id.btn_userid);
		// btn_userid starts no activity.
		assertNull(shadowOf(extend).getNextStartedActivity());
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("消息中心", text(messages, R.id.base_tv_title));
	}
}
