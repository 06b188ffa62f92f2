/*
 * Binds each string in the list to the tv_brand cell of item_brand. The cell at the selected
 * position is painted red with white text, and every other cell is white with dark text.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.gartevel.ddsj.R;

import java.util.List;

/**
 * 品牌表格，选中的一格标红
 */
public class BrandGridAdapter extends ItemListAdapter<String> {
	/**
	 * -1 matches no position, so no cell starts out selected.
	 */
	private int selection = -1;

	public BrandGridAdapter(Context context, List<String> list) {
		super(list, context, R.layout.item_brand);
	}

	/**
	 * Only stores the index and does not redraw; cells take the new colors only when they are
	 * bound again.
	 */
	public void setSeclection(int position) {
		selection = position;
	}

	@Override
	void bindView(View view, int position, String item) {
		TextView tv = (TextView) view.findViewById(R.id.tv_brand);
		tv.setText(item);
		boolean selected = position == selection;
		tv.setBackgroundColor(selected ? Color.parseColor("#ef5854") : Color.WHITE);
		tv.setTextColor(selected ? Color.WHITE : 0xff333333);
	}
}
