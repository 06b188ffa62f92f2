/*
 * Base screen that wraps every subclass layout in activity_base's title bar. onCreate loads the
 * bar and then calls initView and setListener, so subclasses that override those two find the bar
 * already in place. The int setContentView is redirected to inflate into base_ll_content instead
 * of replacing the window. The title setters switch between the title, the search box and the
 * right-hand icon or text, and the dialog and toast helpers go through AppInfo.
 */
package cn.gartevel.ddsj.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

/**
 * 带标题栏的界面基类：activity_base的标题栏，界面自己的布局放进base_ll_content
 */
public class BaseActivity extends Activity {

	/**
	 * Set to this in onCreate so listeners can use it.
	 */
	protected Context mContext;
	protected SharePreferenceUtil mSpUtil;
	protected LayoutInflater inflater;
	protected TextView tvRightTitle;
	protected EditText etSearch;
	private TextView tvTitle;
	private ImageView ivBack;
	private ImageView ivShare;
	private View rlSearch;
	private LinearLayout llContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSpUtil = Application.getInstance().getSpUtil();
		inflater = LayoutInflater.from(this);
		// Must run before initView: llContent, which setContentView(int) inflates into, is
		// assigned here, and the inflater is assigned on the line above.
		setContentView();
		initView();
		setListener();
	}

	/** 加载标题栏，子类在此之后放入自己的布局 */
	public void setContentView() {
		// Calls super's version, because this class's own int overload only inflates into
		// llContent.
		super.setContentView(R.layout.activity_base);
		tvTitle = (TextView) findViewById(R.id.base_tv_title);
		ivBack = (ImageView) findViewById(R.id.base_iv_back);
		ivShare = (ImageView) findViewById(R.id.base_iv_share);
		rlSearch = findViewById(R.id.base_rl_seach);
		etSearch = (EditText) findViewById(R.id.base_et_search);
		tvRightTitle = (TextView) findViewById(R.id.base_tv_rightTitle);
		llContent = (LinearLayout) findViewById(R.id.base_ll_content);
		// The whole left title area closes the screen, not only the back icon.
		findViewById(R.id.base_ll_leftTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		// attachToRoot is true, so the layout becomes a child of base_ll_content; repeated calls
		// stack more layouts in that LinearLayout.
		inflater.inflate(layoutResID, llContent, true);
	}

	/**
	 * Called once from onCreate, after the title bar exists; empty here for subclasses to fill.
	 */
	public void initView() {
	}

	public void setListener() {
	}

	/** 标题、左边图标、右边图标，-1为不显示 */
	public void setTitle(String title, int leftResId, int rightResId) {
		// Showing a title always hides the search bar.
		rlSearch.setVisibility(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		// -1 keeps the layout's default icon rather than clearing it, so setTitle("x", -1, -1)
		// changes only the text.
		if (leftResId != -1) {
			ivBack.setImageResource(leftResId);
		}
		// This never hides the right icon; once shown, it stays visible.
		if (rightResId != -1) {
			setRightImageResource(rightResId);
		}
	}

	public void setRightImageResource(int resId) {
		ivShare.setImageResource(resId);
		ivShare.setVisibility(View.VISIBLE);
	}

	/** 右边文字标题，颜色为-1时不改，字号单位sp */
	public void setTvRightTitle(String text, int color, int size) {
		tvRightTitle.setVisibility(View.VISIBLE);
		tvRightTitle.setText(text);
		if (color != -1) {
			tvRightTitle.setTextColor(color);
		}
		// setTextSize(int) takes sp, so 14 means 14sp; unlike color, size has no -1 value that
		// skips it.
		tvRightTitle.setTextSize(size);
	}

	public void showErrorDialog(String error) {
		AppInfo.showErrorDialog(this, error);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String msg) {
		// Uses AppInfo's single loading dialog, so a loading dialog opened from another screen is
		// closed first.
		AppInfo.showDialog(this, msg);
	}

	public void closeDialog() {
		AppInfo.closeDialog();
	}
}
