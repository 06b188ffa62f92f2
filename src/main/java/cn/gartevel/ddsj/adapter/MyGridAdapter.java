/*
 * Grid of product images. Each string is a path appended after AccessTools.getCommonIP() and a
 * slash, and the global image loader fetches that address into the row's img view.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;

import java.util.List;

/**
 * 商品图片列表，图片路径在服务器地址下
 */
public class MyGridAdapter extends ItemListAdapter<String> {

	public MyGridAdapter(Context context, List<String> list) {
		super(list, context, R.layout.item_gridview1);
	}

	@Override
	void bindView(View view, int position, String item) {
		// For example, the item "a.jpg" loads from the common address followed by "/a.jpg"; the
		// path is not encoded or checked.
		Application.getInstance().getImageLoader().displayImage(
				AccessTools.getCommonIP() + "/" + item, (ImageView) view.findViewById(R.id.img));
	}
}
