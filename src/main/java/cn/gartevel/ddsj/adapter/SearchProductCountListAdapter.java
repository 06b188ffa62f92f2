/*
 * Shows one ProundData per item_searchlist row with its brand, merchant name and price, all read
 * through getters inherited from MerchantData.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;
import android.view.View;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.entity.ProundData;

import java.util.List;

/**
 * 搜索到的产品：品牌、商家、价格
 */
public class SearchProductCountListAdapter extends ItemListAdapter<ProundData> {

	public SearchProductCountListAdapter(List<ProundData> list, Context context) {
		super(list, context, R.layout.item_searchlist);
	}

	@Override
	void bindView(View view, int position, ProundData item) {
		setText(view, R.id.product_brand, item.getBRAND());
		setText(view, R.id.merchant_name, item.getMERCHANTNAME());
		// The price is a string in MerchantData, so it is shown exactly as received.
		setText(view, R.id.product_price, item.getPRICE());
	}
}
