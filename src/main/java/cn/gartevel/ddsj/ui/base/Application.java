/*
 * Application subclass that records itself in a static field at start, then builds the user
 * preferences store, the Volley queue and the default image loader, and stores the screen width in
 * AppInfo. Other classes reach these through getInstance and the static getters, which still hold
 * null if called before onCreate runs.
 */
package cn.gartevel.ddsj.ui.base;

import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局的用户信息、Volley请求队列和图片加载器
 */
public class Application extends android.app.Application {

	private static Application mInstance;
	/**
	 * Static, built once in onCreate and shared by every request.
	 */
	private static RequestQueue mRequestQueue;
	private SharePreferenceUtil mSpUtil;
	/** 为1时搜索全部地区 */
	public static int madd = 0;
	/** 为0时按定位的区搜索，否则按选择的地区 */
	public static int mSearchFlag = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mSpUtil = new SharePreferenceUtil(this, "ddsj_user");
		mRequestQueue = Volley.newRequestQueue(this);
		// Must have run before any displayImage call, such as the one in MyGridAdapter.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		AppInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public static Application getInstance() {
		return mInstance;
	}

	public SharePreferenceUtil getSpUtil() {
		return mSpUtil;
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** 以手机号作为推送别名 */
	public void setAlias(String alias) {
		// Passes null for tags, so only the alias is given to JPush.
		JPushInterface.setAliasAndTags(this, alias, null);
	}
}
