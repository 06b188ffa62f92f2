package com.umeng.update;

/**
 * Stand-in for the Umeng update service's callback; status 1 means "no update".
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse updateInfo);
}
