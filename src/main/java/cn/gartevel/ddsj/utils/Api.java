/*
 * Builds the image-servlet URL from the configured commonIP and posts the caller's parameters
 * through ApiClientUtil to the callback given at construction.
 */
package cn.gartevel.ddsj.utils;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Api {
	private AjaxCallBack<?> callBack;
	@SuppressWarnings("unused")
	private Context context;

	public Api(Context context, AjaxCallBack<?> callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	/**
	 * Leaves callBack null, and getCode then passes that null on.
	 */
	public Api() {

	}

	public void getCode(AjaxParams params) {
		String urlPath = AccessTools.getCommonIP() + "/DDSJ/ImageServlet";
		ApiClientUtil.Post(urlPath, params, callBack);
	}

}
