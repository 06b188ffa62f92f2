package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service's agent (the service is not rebuilt): every check
 * answers that the app is up to date (status 1), so there is never an update to show.
 */
public class UmengUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, new UpdateResponse());
		}
	}

	/** Never reached: the stand-in has no update to offer. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
