/*
 * Static wrappers that send GET and POST requests through one shared FinalHttp client. Each
 * wrapper sets a 10000 timeout before dispatching and hands the response to the given callback.
 */
package cn.gartevel.ddsj.utils;

import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApiClientUtil {
	
	private static final String TAG = "ClientUtil";
	/**
	 * Shared by every request, so each method's timeout setting applies to this single client
	 * instance.
	 */
	private static FinalHttp finalHttp = new FinalHttp();

	/**
	 * 用于Get方式请求服务器
	 */
	public static void Get(String url, AjaxCallBack<?> ajaxCallBack) {
		finalHttp.configTimeout(10000);
		finalHttp.get(url, ajaxCallBack);
	}

	/**
	 * 用于Post方式请求服务器
	 */
	public static void Post(String url, AjaxCallBack<?> ajaxCallBack) {
		finalHttp.configTimeout(10000);
		finalHttp.post(url, ajaxCallBack);
	}

	/**
	 * 用于Get方式请求服务器
	 */
	public static void Get(String url, AjaxParams params,
			AjaxCallBack<?> ajaxCallBack) {
		finalHttp.configTimeout(10000);
		// Logs the URL with params appended as a query string, a form also used for POST.
		Log.i(TAG, "Get连接接口地址--->"
				+ FinalHttp.getUrlWithQueryString(url, params));
		finalHttp.get(url, params, ajaxCallBack);
	}

	/**
	 * 用于Post方式请求服务器
	 */
	public static void Post(String url, AjaxParams params,
			AjaxCallBack<?> ajaxCallBack) {
		finalHttp.configTimeout(10000);
		Log.i(TAG, "Post连接接口地址--->"
				+ FinalHttp.getUrlWithQueryString(url, params));
		finalHttp.post(url, params, ajaxCallBack);

	}

}
