/*
 * Home tab that hosts three pages in ll_home_layout and shows one at a time. The toggle button
 * switches between the product and service pages by flipping flag, which indexes PAGES, and the
 * add area shows the product request page. show adds a page the first time it is asked for, tagged
 * with its simple class name; after that it only shows it and hides the others, so each page keeps
 * its state across switches.
 */
package cn.gartevel.ddsj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.fragment.release.HomeProductPageFragment;
import cn.gartevel.ddsj.fragment.release.HomeServicePageFragment;
import cn.gartevel.ddsj.fragment.release.ProductFragment;

/**
 * 首页：产品页和服务页，btn_class切换，ll_add打开发布产品需求
 */
public class HomePageSelectFragment extends Fragment {
	/**
	 * Order matters: indexes 0 and 1 are the two pages that flag selects, and the third is reached
	 * only through ll_add.
	 */
	private static final Class<?>[] PAGES = { HomeProductPageFragment.class,
			HomeServicePageFragment.class, ProductFragment.class };
	private TextView btn_class;//产品服务切换按钮
	private FragmentManager fm;
	/**
	 * 0 while the product page is showing, 1 while the service page is showing. Each tap flips it.
	 */
	private int flag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_releaseselectpage, null);
		// The activity's manager holds the pages, so show finds them again by tag on every call.
		fm = getActivity().getSupportFragmentManager();
		((TextView) view.findViewById(R.id.tv_title)).setText("首页");
		btn_class = (TextView) view.findViewById(R.id.btn_class);
		btn_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After ll_add has shown ProductFragment, flag still holds the last toggle value,
				// so the next tap flips from that value and not from the request page.
				flag = 1 - flag;
				// The button label names the page that is now visible.
				btn_class.setText(flag == 0 ? "产品" : "服务");
				show(PAGES[flag]);
			}
		});
		view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(ProductFragment.class);
			}
		});
		show(HomeProductPageFragment.class);
		return view;
	}

	/** 显示一页，隐藏其他页；没加过的页先加入ll_home_layout */
	private void show(Class<?> page) {
		FragmentTransaction ft = fm.beginTransaction();
		for (Class<?> cls : PAGES) {
			Fragment f = fm.findFragmentByTag(cls.getSimpleName());
			// A page is created only when no fragment with its tag exists yet; any other page that
			// exists is hidden in the same transaction.
			if (cls == page && f == null) {
				ft.add(R.id.ll_home_layout, Fragment.instantiate(getActivity(), cls.getName()),
						cls.getSimpleName());
			} else if (cls == page) {
				ft.show(f);
			} else if (f != null) {
				ft.hide(f);
			}
		}
		// commit is asynchronous, so the pages change once the transaction runs rather than on
		// return.
		ft.commit();
	}
}
