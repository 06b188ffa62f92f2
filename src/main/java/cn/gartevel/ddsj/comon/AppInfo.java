/*
 * Static helpers used across screens: a network check through ConnectivityManager, a mobile number
 * pattern test, two date conversions that both end in yyyy-MM-dd, an error dialog built from
 * dialog_error, and one shared loading dialog. showDialog and closeDialog share the static
 * loadingDialog field, so opening a loading dialog always closes the previous one first.
 */
package cn.gartevel.ddsj.comon;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.view.DialogAlertView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法：网络、手机号、日期格式和对话框
 */
public class AppInfo {

	/** 屏幕宽度，Application启动时取得 */
	public static int screenWidth;
	/**
	 * Holds at most one loading dialog. Because it is static, it keeps a reference to the Context
	 * it was built with until closeDialog clears it.
	 */
	private static Dialog loadingDialog;

	/** 是否有可用的网络 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the manager returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** 11位的手机号 */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole string to fit: a 1, then a digit from 3 to 9, then nine more
		// digits. So 13812345678 passes and 12345 fails; a null phone throws.
		return phone.matches("1[3-9]\\d{9}");
	}

	/** 毫秒转成 yyyy-MM-dd */
	public static String datesFormat(long time) {
		// A new formatter is made on each call, and it formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** yyyy年M月d日 转成 yyyy-MM-dd */
	public static String DateFormat(String date) {
		try {
			// M and d accept one or two digits, so a single-digit month or day gains a leading
			// zero in the result.
			Date d = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).parse(date);
			return datesFormat(d.getTime());
		} catch (ParseException e) {
			// Text that does not parse is returned unchanged rather than emptied.
			return date;
		}
	}

	public static void showErrorDialog(Context context, String errorStr) {
		final DialogAlertView dialog = new DialogAlertView(context, R.style.Dialog);
		dialog.setView(R.layout.dialog_error);
		dialog.show();
		TextView error = (TextView) dialog.getWindow().findViewById(R.id.tv_error);
		error.setText(errorStr);
		dialog.getWindow().findViewById(R.id.ll_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses cancel rather than dismiss, so any cancel listener on the dialog
						// also runs.
						dialog.cancel();
					}
				});
	}

	/** 加载中对话框，同时只显示一个 */
	public static void showDialog(Context context, String msg) {
		closeDialog();
		loadingDialog = new Dialog(context, R.style.Loading_Dialog);
		loadingDialog.setContentView(R.layout.loading_dialog);
		((TextView) loadingDialog.findViewById(R.id.tv_error)).setText(msg);
		loadingDialog.show();
	}

	public static void closeDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next showDialog always builds a
		// fresh instance.
		loadingDialog = null;
	}
}
