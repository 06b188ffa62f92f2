/*
 * Dialog whose setView just sets the content layout; AppInfo.showErrorDialog uses it with
 * dialog_error.
 */
package cn.gartevel.ddsj.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示对话框，内容为传入的布局
 */
public class DialogAlertView extends Dialog {

	public DialogAlertView(Context context, int theme) {
		super(context, theme);
	}

	public void setView(int layoutResID) {
		setContentView(layoutResID);
	}
}
