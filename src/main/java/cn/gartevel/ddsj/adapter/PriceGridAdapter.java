/*
 * Reuses the brand grid's layout, cells and single red selection for price range strings, adding
 * no behavior of its own.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;

import java.util.List;

/**
 * 价格区间表格，与品牌表格相同的格子
 */
public class PriceGridAdapter extends BrandGridAdapter {

	public PriceGridAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
