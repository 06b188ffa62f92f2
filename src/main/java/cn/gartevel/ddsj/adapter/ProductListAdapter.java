/*
 * Shows one ReleaseProduct per item_product row: its keyword, its release date, and the grab count
 * followed by a fixed label.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;
import android.view.View;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.entity.ReleaseProduct;

import java.util.List;

/**
 * 发布历史：关键词、发布时间、抢单商家数
 */
public class ProductListAdapter extends ItemListAdapter<ReleaseProduct> {

	public ProductListAdapter(List<ReleaseProduct> list, Context context) {
		super(list, context, R.layout.item_product);
	}

	@Override
	void bindView(View view, int position, ReleaseProduct item) {
		setText(view, R.id.keyword, item.getKEYWORD());
		setText(view, R.id.tv_product_time, item.getRELEASEDATE());
		// The label is added by string concatenation, so a count of 3 shows as "3家商家抢单".
		setText(view, R.id.tv_grabcontent, item.getGRABCOUNT() + "家商家抢单");
	}
}
