/*
 * Two-page history screen. initData builds the two fragments, and initView wires the title, a back
 * button that finishes the activity, a FragmentPagerAdapter over the list, and a two-way link
 * between the radio buttons and the pager. Page 0 pairs with rb_learn and page 1 with rb_live.
 */
package cn.gartevel.ddsj.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gartevel.ddsj.R;

import java.util.ArrayList;

public class HistoryReleaseActivity extends FragmentActivity {
	private RadioGroup mRadioGroup;
	private ArrayList<Fragment> mFraments;
	private ViewPager grab_viewpage;
	private ImageView iv_menu;
	/** 标题头 */
	private TextView tv_title;
	/** 地址 */
	private TextView txt_address;

	private LinearLayout mleftTitleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_historyrelease);
		// initData must run first because setAdapter asks getCount at once; with the list still
		// null it would report zero pages.
		initData();
		initView();

	}

	/**
	 * 初始化view
	 */
	public void initView() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("历史发布");
		mleftTitleLayout = (LinearLayout) findViewById(R.id.ll_leftTitle);
		mleftTitleLayout
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						HistoryReleaseActivity.this.finish();
					}
				});
		grab_viewpage = (ViewPager) findViewById(R.id.grab_viewpage);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		FragmentManager fm = getSupportFragmentManager();
		MyAdapter adapter = new MyAdapter(fm);
		grab_viewpage.setAdapter(adapter);
		// Button to page: a tap on rb_learn or rb_live turns the pager to 0 or 1, and any other id
		// is ignored.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final RadioGroup group,
							final int checkedId) {
						switch (checkedId) {
						case R.id.rb_learn:
							grab_viewpage.setCurrentItem(0);
							break;
						case R.id.rb_live:
							grab_viewpage.setCurrentItem(1);
							break;
						}
					}
				});
		// Page to button: a swipe checks the matching radio button. That fires onCheckedChanged,
		// which asks for the page already shown, so the two listeners do not loop.
		grab_viewpage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(final int state) {
					}

					@Override
					public void onPageScrolled(final int position,
							final float positionOffset, final int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(final int position) {
						switch (position) {
						case 0:
							mRadioGroup.check(R.id.rb_learn);
							break;
						case 1:
							mRadioGroup.check(R.id.rb_live);
							break;
						}
					}
				});
	}

	private void initData() {
		mFraments = new ArrayList<Fragment>();
		// List order sets the page index: index 0 goes with rb_learn and index 1 with rb_live.
		mFraments.add(new HistoryReleaseProundActivity());
		mFraments.add(new HistoryReleaseServiceActivity());
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(final FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
		 * that position yet, so these instances are used only on first creation.
		 */
		@Override
		public Fragment getItem(final int position) {
			// getCount bounds position to the list size, so get never receives an index out of
			// range.
			return mFraments != null ? mFraments.get(position) : null;
		}

		@Override
		public int getCount() {
			return mFraments != null ? mFraments.size() : 0;
		}
	}

}
