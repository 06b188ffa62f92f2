/*
 * Screen showing one MerchantData entry passed in the intent: product fields, merchant contact
 * fields and a list of image entries. setContentView loads the layout and reads the entry, and
 * initView then fills the text views from it. The image list is given a fixed height tall enough
 * for all of its rows.
 */
package cn.gartevel.ddsj.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.adapter.MyGridAdapter;
import cn.gartevel.ddsj.entity.MerchantData;
import cn.gartevel.ddsj.ui.base.BaseActivity;

import java.util.List;

public class MerchantProduct extends BaseActivity {
	private MerchantData product;
	private TextView mProduct_Brand;
	private TextView mProduct_Name;
	private TextView mProduct_Price;
	private TextView mProduct_Introduction;
	private TextView mProduct_ReleaseTime;
	private TextView mMerchant_Name;
	private TextView mMerchant_Phone;
	private TextView mMerchant_Address;
	private TextView mMerchant_Introduction;
	private ListView mImgListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("商品详情", R.drawable.jiantou_zuo,-1);

	}
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_merchantproduct);
		 // initView dereferences this field without a null check, so the "product" extra must be
		 // present and setContentView must run before initView.
		 product = (MerchantData) getIntent().getSerializableExtra("product");
	}
	@Override
	public void initView() {
		super.initView();
		mProduct_Brand = (TextView)findViewById(R.id.product_brand);
		mProduct_Name =	(TextView)findViewById(R.id.product_name);
		mProduct_Price =(TextView)findViewById(R.id.product_price);
		mProduct_Introduction = (TextView)findViewById(R.id.product_introduction);
		mProduct_ReleaseTime = (TextView)findViewById(R.id.product_releasetime);
		mProduct_Brand.setText(product.getBRAND());
		mProduct_Name.setText(product.getMERCHANTNAME());
		mProduct_Price.setText(product.getPRICE());
		mProduct_Introduction.setText(product.getPRODUCTINTRODUCTION());
		// Shows only the text before the first '.', so "x.0" becomes "x". The value must contain a
		// dot, because indexOf returns -1 otherwise and substring then throws.
		mProduct_ReleaseTime.setText(product.getRELEASEDATE().substring(0,product.getRELEASEDATE().indexOf(".")));
		
		mMerchant_Name = (TextView)findViewById(R.id.merchant_name);
		mMerchant_Phone = (TextView)findViewById(R.id.merchant_phone);
		mMerchant_Address = (TextView)findViewById(R.id.merchant_address);
		mMerchant_Introduction = (TextView)findViewById(R.id.merchant_introduction);
		mMerchant_Name.setText(product.getCONTACTPERSONNAME());
		mMerchant_Phone.setText(product.getMERCHANTPHONE());
		mMerchant_Address.setText(product.getMERCHANTADDR());
		mMerchant_Introduction.setText(product.getMERCHANTINTRODUCTION());
		List<String> imglist = product.getMERCHANTIMAGEList();
		mImgListView = (ListView) findViewById(R.id.noscrollviewlistview);
		MyGridAdapter  adapter =new MyGridAdapter(mContext, imglist);
		mImgListView.setAdapter(adapter);
		// Must run after setAdapter, because the height is computed from the adapter's rows.
		setListViewHeightBasedOnChildren(mImgListView);
	}
	
	/**
	 * Sums the height of every adapter row plus the dividers between them. The ListView then lays
	 * out all rows at full size instead of scrolling itself. For example, rows of 40, 50 and 60 px
	 * with a 2 px divider give 150 + 2 × 2 = 154 px.
	 */
	public  void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();  
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A list of n rows has n − 1 dividers between them.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
