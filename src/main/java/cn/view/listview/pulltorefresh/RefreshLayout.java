/*
 * Subclass of PtrClassicFrameLayout that only forwards the XML constructor, so layouts can name it
 * by this package's path.
 */
package cn.view.listview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局：ultra-ptr的PtrFrameLayout，带默认的下拉头部
 */
public class RefreshLayout extends PtrClassicFrameLayout {

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
