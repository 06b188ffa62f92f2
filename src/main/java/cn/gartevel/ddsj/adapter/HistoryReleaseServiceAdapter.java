/*
 * Shows one MerchantData per item_historyrelease row, copying its merchant name, address, phone
 * and contact person into four text views through the shared setText helper, while the base class
 * handles inflating and reuse.
 */
package cn.gartevel.ddsj.adapter;

import android.content.Context;
import android.view.View;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.entity.MerchantData;

import java.util.List;

/**
 * 抢单的商家：商家名、地址、电话、联系人
 */
public class HistoryReleaseServiceAdapter extends ItemListAdapter<MerchantData> {

	public HistoryReleaseServiceAdapter(List<MerchantData> list, Context context) {
		super(list, context, R.layout.item_historyrelease);
	}

	@Override
	void bindView(View view, int position, MerchantData item) {
		// Each getter's value goes in unchanged, with no formatting or fallback text.
		setText(view, R.id.tv_merchantshow, item.getMERCHANTNAME());
		setText(view, R.id.tv_merchantaddress, item.getMERCHANTADDR());
		setText(view, R.id.tv_merchantphone, item.getMERCHANTPHONE());
		setText(view, R.id.tv_truename, item.getCONTACTPERSONNAME());
	}
}
