/*
 * Searches merchant products for the keyword in the search box and lets the user narrow the
 * results by brand and by price range. SearchLayout sends the plain keyword search, and
 * BrandSearchLayout adds the selected brand and/or price. Both post to the same servlet and hand
 * any response whose code is "0" to the shared handler. The handler rebuilds the brand list, the
 * price list and the product list together from that one response. Grid taps only record
 * mSelectBrand and mSelectPrice; the "enter" buttons send the query, and tapping a product opens
 * its detail screen.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.activity.user.MerchantProduct;
import cn.gartevel.ddsj.adapter.BrandGridAdapter;
import cn.gartevel.ddsj.adapter.PriceGridAdapter;
import cn.gartevel.ddsj.adapter.SearchProductCountListAdapter;
import cn.gartevel.ddsj.entity.PriceEntity;
import cn.gartevel.ddsj.entity.ProundData;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.ui.base.BaseActivity;
import cn.gartevel.ddsj.utils.AccessTools;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchContentActiviy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 显示品牌数量资料
	private GridView mGridviewBrand;
	private GridView mGridviewPrice;
	// 存储品牌名称
	private List<String> mBrandList;
	// 存储价格
	private List<String> mPriceList;
	// 存储分页list
	private ArrayList<ProundData> md_list;
	/**
	 * Scratch string that the price loop in the handler overwrites on each entry; each value is
	 * also added to mPriceList.
	 */
	private String mprice;
	private BrandGridAdapter adapter;
	private PriceGridAdapter priceadapter;
	/**
	 * An empty string means no brand is chosen. onItemClick sets it from the tapped brand cell,
	 * and the cancel button resets it.
	 */
	private String mSelectBrand = "";
	/**
	 * Holds the text of the tapped price cell, taken from mPriceList entries of the form
	 * "min~max". BrandSearchLayout splits it on "~", so it must keep that shape.
	 */
	private String mSelectPrice = "";
	// 显示产品list
	private ListView mSearchListView;
	/** 查找/取消查找 **/
	private Button mEnterSearch, mEnterCancel;
	/**
	 * strtemp keeps the raw MERCHANTIMAGE string of the last product parsed that had one; the
	 * getter and setter below expose it.
	 */
	private String strtemp, code = "0";
	private List<PriceEntity> mPricrList;

	public String getStrtemp() {
		return strtemp;
	}

	public void setStrtemp(String strtemp) {
		this.strtemp = strtemp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_searchcontent);
		tvRightTitle.setVisibility(View.VISIBLE);
		tvRightTitle.setText("搜索");
		String msearch = getIntent().getStringExtra("search");
		// Prefills the search box from the "search" extra, and the request builders read the
		// keyword from this box.
		etSearch.setText(msearch);
	}

	@Override
	public void initView() {
		super.initView();
		mBrandList = new ArrayList<String>();
		mPriceList = new ArrayList<String>();
		md_list = new ArrayList<ProundData>();
		mGridviewBrand = (GridView) findViewById(R.id.gridview_brand);
		mGridviewPrice = (GridView) findViewById(R.id.gridview_price);
		mSearchListView = (ListView) findViewById(R.id.search_listview);
		mEnterSearch = (Button) findViewById(R.id.enter_search);
		mEnterCancel = (Button) findViewById(R.id.enter_cancel);
		// Sends the first keyword search as soon as the views are bound, so the grids and list
		// fill without a tap.
		SearchLayout();
	}

	@Override
	public void setListener() {
		super.setListener();
		tvRightTitle.setOnClickListener(this);
		mEnterSearch.setOnClickListener(this);
		mEnterCancel.setOnClickListener(this);
		mSearchListView.setOnItemClickListener(this);
		mGridviewBrand.setOnItemClickListener(this);
		mGridviewPrice.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void SearchLayout() {
		String url = AccessTools.getCommonIP() + "/DDSJ/merchantproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed before parsing, so it also goes away when the code is not
				// "0" or the JSON fails to parse; in those cases the lists keep their old
				// contents.
				closeDialog();
				try {
					// 转化成json 对象返回
					JSONObject jsonObject = new JSONObject(response);
					// 得到状态码，判断是否成功
					String codestr = jsonObject.getString("code");
					if (codestr.equals("0")) {
						Message msg = Message.obtain();
						msg.obj = jsonObject;
						msg.what = 0;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeDialog();
				System.out.println("" + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so the keyword is read
				// from etSearch then, not when the request is queued.
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "2");
				map.put("page", "1");
				map.put("pageCount", "500");
				map.put("CityCode", "310113");
				map.put("TYPE", "1");
				map.put("keyword", etSearch.getText().toString().trim());
				return map;
			}
		};
		// All requests in this screen and UpdatePswdActivity share this tag, so Volley's cancelAll
		// with the tag would match every one of them.
		request.setTag("abcPost");
		// Volley请求队列中 显示对话框
		showDialog("登陆中...");
		// 将请求加入队列
		Application.getRequestQueue().add(request);
	}

	/** 传递品牌名称 以及价格 **/
	private void BrandSearchLayout() {
		String url = AccessTools.getCommonIP() + "/DDSJ/merchantproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				closeDialog();
				try {
					// 转化成json 对象返回
					JSONObject jsonObject = new JSONObject(response);
					// 得到状态码，判断是否成功
					String codestr = jsonObject.getString("code");
					if (codestr.equals("0")) {
						Message msg = Message.obtain();
						msg.obj = jsonObject;
						msg.what = 0;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {// 请求错误监听器
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialog();
						System.out.println("" + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// 品牌里面
				if (mSelectBrand != "" && mSelectPrice == "") {
					map.put("FunCode", "10");
					map.put("BRAND", mSelectBrand);
				} else if (mSelectBrand == "" && mSelectPrice != "") {// 价格里面
					map.put("FunCode", "9");
					int max, min;
					// For example, "100~500" splits into ["100","500"], which gives LowPrice 100
					// and HighPrice 500. Both parts must parse as int.
					String[] pic = mSelectPrice.split("~");
					min = Integer.parseInt(pic[0]);
					max = Integer.parseInt(pic[1]);
					map.put("LowPrice", min + "");
					map.put("HighPrice", max + "");
				} else if (mSelectBrand != "" && mSelectPrice != "") {// 品牌价格都有的里面
					map.put("FunCode", "11");
					int max, min;
					String[] pic = mSelectPrice.split("~");
					min = Integer.parseInt(pic[0]);
					max = Integer.parseInt(pic[1]);
					map.put("LowPrice", min + "");
					map.put("HighPrice", max + "");
					map.put("BRAND", mSelectBrand);
				}
				map.put("page", "1");
				map.put("pageCount", "500");
				map.put("CityCode", "310113");
				map.put("TYPE", "1");
				map.put("keyword", etSearch.getText().toString().trim());
				return map;
			}
		};
		request.setTag("abcPost");
		// Volley请求队列中 显示对话框
		showDialog("正在加载");
		// 将请求加入队列
		Application.getRequestQueue().add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_tv_rightTitle: // 搜索
			if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
				SearchLayout();
			} else {
				showErrorDialog("搜索内容不能为空");
			}
			break;
		case R.id.enter_search:// 查询
			// The button needs at least one brand or price choice. Otherwise it shows an error and
			// sends nothing.
			if (mSelectBrand.equals("") && mSelectPrice.equals("")) {
				showErrorDialog("未选择分类");
			} else {
				BrandSearchLayout();
			}
			break;
		case R.id.enter_cancel:
			// Reloads the plain keyword results, which do not use the selections, and then clears
			// both selections so the next filtered query starts fresh.
			SearchLayout();
			mSelectBrand = "";
			mSelectPrice = "";
			break;
		}
	}

	// 点击显示商家产品明细以及点击品牌
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 点击事件
		switch (parent.getId()) {
		case R.id.gridview_brand: // 点击品牌
			// Reads the label of the tapped cell to get the brand name. The adapter's selection
			// marks which cell is highlighted.
			TextView txt1 = (TextView) view.findViewById(R.id.tv_brand);
			adapter.setSeclection(position);
			adapter.notifyDataSetChanged();
			mSelectBrand = txt1.getText().toString().trim();
			break;
		case R.id.gridview_price:// 点击价格
			// Price cells use the same tv_brand text view id, and their text is the "min~max"
			// string built in the handler.
			TextView txt = (TextView) view.findViewById(R.id.tv_brand);
			priceadapter.setSeclection(position);
			priceadapter.notifyDataSetChanged();
			mSelectPrice = txt.getText().toString().trim();
			break;
		case R.id.search_listview:
			// 点击产品 跳转到商家产品明细
			ProundData product = md_list.get(position);
			Intent intent = new Intent();
			intent.setClass(mContext, MerchantProduct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", product); // 注意是ProundData对象
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Every successful response from either request passes through here. It replaces the brand,
	 * price and product data, so a filtered query also refreshes the filter choices.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// md_list and mBrandList are cleared before parsing, while mPriceList is cleared
				// only after both arrays are found. If "data", "BRAND" or "PriceSection" is
				// missing, the price list keeps its old entries.
				md_list.clear();
				mBrandList.clear();
				JSONObject json = (JSONObject) msg.obj;
				try {
					// 获取到JSONObject
					JSONObject jsondata = json.getJSONObject("data");
					JSONArray brandlist = jsondata.getJSONArray("BRAND");// 获取type为Array的
					JSONArray pricelist = jsondata.getJSONArray("PriceSection");// 获取type为Array的
					// 得到价格list
					mPriceList.clear();
					for (int i = 0; i < pricelist.length(); i++) {
						PriceEntity entity = new PriceEntity();
						JSONObject prices = pricelist.getJSONObject(i);
						entity.setMaxPRICE(prices.getString("maxPRICE"));
						entity.setMinPRICE(prices.getString("minPRICE"));
						// For example, minPRICE "100" and maxPRICE "500" become the entry
						// "100~500", which is the format BrandSearchLayout splits.
						mprice = entity.getMinPRICE() + "~" + entity.getMaxPRICE();
						mPriceList.add(mprice);
					}
					// 得到品牌的list
					for (int i = 0; i < brandlist.length(); i++) {
						// Each BRAND array element is cast to String and becomes one brand cell,
						// in server order.
						mBrandList.add((String) brandlist.get(i));
					}
					JSONArray data = jsondata.getJSONArray("ProductArray");
					for (int i = 0; i < data.length(); i++) {
						JSONObject info = data.getJSONObject(i);
						ProundData product = new ProundData();
						if (!info.isNull("AREACODE")) {
							product.setAREACODE(info.getString("AREACODE"));
						}
						if (!info.isNull("BRAND")) {
							product.setBRAND(info.getString("BRAND"));
						}
						if (!info.isNull("CONTACTPERSONNAME")) {
							product.setCONTACTPERSONNAME(info.getString("CONTACTPERSONNAME"));
						}
						if (!info.isNull("ISUSABLE")) {
							product.setISUSABLE(info.getString("ISUSABLE"));
						}
						if (!info.isNull("KEYWORD")) {
							product.setKEYWORD(info.getString("KEYWORD"));
						}
						if (!info.isNull("MERCHANTADDR")) {
							product.setMERCHANTADDR(info.getString("MERCHANTADDR"));
						}
						if (!info.isNull("MERCHANTINTRODUCTION")) {
							product.setMERCHANTINTRODUCTION(info.getString("MERCHANTINTRODUCTION"));
						}
						if (!info.isNull("MERCHANTNAME")) {
							product.setMERCHANTNAME(info.getString("MERCHANTNAME"));
						}
						if (!info.isNull("MERCHANTPHONE")) {
							product.setMERCHANTPHONE(info.getString("MERCHANTPHONE"));
						}
						if (!info.isNull("MERCHANTPRODUCTID")) {
							product.setMERCHANTPRODUCTID(info.getString("MERCHANTPRODUCTID"));
						}
						if (!info.isNull("PRICE")) {
							product.setPRICE(info.getString("PRICE"));
						}
						if (!info.isNull("PRODUCTINTRODUCTION")) {
							product.setPRODUCTINTRODUCTION(info.getString("PRODUCTINTRODUCTION"));
						}
						if (!info.isNull("RELEASEDATE")) {
							product.setRELEASEDATE(info.getString("RELEASEDATE"));
						}
						// Unlike the other fields, a missing or null SEARCHCOUNT is stored as "0"
						// instead of being left unset.
						if (!info.isNull("SEARCHCOUNT")) {
							product.setSEARCHCOUNT(info.getString("SEARCHCOUNT"));
						} else {
							product.setSEARCHCOUNT("0");
						}
						if (!info.isNull("SERVICETIME")) {
							product.setSERVICETIME(info.getString("SERVICETIME"));
						}
						if (!info.isNull("TotalCount")) {
							product.setTotalCount(info.getString("TotalCount"));
						}
						if (!info.isNull("maxPRICE")) {
							// These two values are stored as ints, so the server strings must be
							// whole numbers.
							product.setMaxPRICE(Integer.parseInt(info.getString("maxPRICE")));
						}
						if (!info.isNull("minPRICE")) {
							product.setMinPRICE(Integer.parseInt(info.getString("minPRICE")));
						}
						// 对图片路径处理
						if (!info.isNull("MERCHANTIMAGE")) {
							strtemp = info.getString("MERCHANTIMAGE").toString();
							strtemp.subSequence(strtemp.length(), strtemp.length());
							// 以","分割的数组
							String[] strArray = strtemp.split(",");
							// list存储数据
							List<String> imgpath = new ArrayList<String>();
							// 遍历数组
							for (int k = 0; k < strArray.length; k++) {
								imgpath.add(strArray[k]);
							}
							product.setMERCHANTIMAGEList(imgpath);
						}
						// 产品列表
						md_list.add(product);
					}
					// New adapters are created on every response, so the highlighted cell resets.
					// mSelectBrand and mSelectPrice keep their values until cancel or the next
					// tap.
					adapter = new BrandGridAdapter(mContext, mBrandList);
					mGridviewBrand.setAdapter(adapter);
					priceadapter = new PriceGridAdapter(mContext, mPriceList);
					mGridviewPrice.setAdapter(priceadapter);
					// 显示商家list
					SearchProductCountListAdapter listAdapter = new SearchProductCountListAdapter(md_list, mContext);
					mSearchListView.setAdapter(listAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
}
