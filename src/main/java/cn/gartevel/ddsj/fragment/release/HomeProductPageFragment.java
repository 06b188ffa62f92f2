/*
 * Lets the user search products by keyword, narrow the result by brand or price band, and post a
 * demand built from that choice. A search, typed or started from one of two image shortcuts, posts
 * to the product servlet, and a successful reply is passed to the handler with what 0, which fills
 * both grids and shows them. Tapping a brand while no price is chosen asks for matching prices
 * (what 1), and tapping a price while no brand is chosen asks for matching brands (what 2).
 * mSelectBrand and mSelectPrice hold "-1" for "nothing chosen", and the release button sends both.
 * Before a typed search, a bundled region file is read so the located province, city and district
 * names can be turned into stored codes.
 */
package cn.gartevel.ddsj.fragment.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.activity.LoginActivity;
import cn.gartevel.ddsj.adapter.BrandGridAdapter;
import cn.gartevel.ddsj.adapter.PriceGridAdapter;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.entity.PriceEntity;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;
import cn.gartevel.ddsj.view.DialogAlertView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页发布需求
 */
public class HomeProductPageFragment extends Fragment implements
		OnItemClickListener, OnClickListener {

	private GridView mGridviewBrand, mGridviewPrice;
	private TextView mTvBrand, mTvPrice;
	private Button enter_release, enter_cancel;
	private BrandGridAdapter adapter;
	private PriceGridAdapter priceadapter;
	private List<PriceEntity> mPricrList;
	/**
	 * Brand names shown in the brand grid, handed to BrandGridAdapter; the handler appends to it,
	 * so callers clear it before a new search.
	 */
	private List<String> mBrandList = new ArrayList<String>();
	/**
	 * Price bands as "min~max" labels; the same text is later split on "~" to get the low and high
	 * bounds back.
	 */
	private List<String> mPriceList = new ArrayList<String>();
	/**
	 * "-1" means no brand chosen; onItemClick and HomeReleaseDemand test for this exact string.
	 */
	private String mSelectBrand = "-1";
	private String mSelectPrice = "-1";
	private EditText mSearchContent;
	private Button btn_search;
	private Context mContext;
	private String code = "";
	private LinearLayout mllBtn, ll_homelayout;
	public static final int PROVICE_REQUEST = 100;
	public static final int CITY_REQUEST = 200;
	public static final int COUNTY_REQUEST = 300;
	private int flag = 0;
	private ImageView mjiameng, mxiyi;
	private SharePreferenceUtil mSpUtil;
	/**
	 * Raw text of the bundled region resource, filled by initAddress and parsed by getAddressCode.
	 */
	private String json = null;
	/**
	 * Keyword source for searchKeyword: 0 uses the typed text, 10 and 20 pick the two fixed words
	 * of the image shortcuts; release, cancel and the search button set it back to 0.
	 */
	private int aflag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_homeproductpage, null);
		// Kept for adapters, dialogs and toasts that run later from network callbacks.
		mContext = getActivity();
		initViews(view);

		return view;
	}

	private void initViews(View v) {
		// Every request's getParams reads user, address and code values through this helper, so it
		// must be set before any request is queued.
		mSpUtil = Application.getInstance().getSpUtil();
		mllBtn = (LinearLayout) v.findViewById(R.id.ll_btn);
		mGridviewBrand = (GridView) v.findViewById(R.id.gridview_brand);
		mGridviewPrice = (GridView) v.findViewById(R.id.gridview_price);
		// Both grids share this fragment's onItemClick, which tells them apart by the parent's id.
		mGridviewBrand.setOnItemClickListener(this);
		mGridviewPrice.setOnItemClickListener(this);
		mSearchContent = (EditText) v.findViewById(R.id.editText1);
		mSearchContent.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionid,
					KeyEvent event) {
				// Only non-blank text starts a search; returning false leaves the editor's default
				// action to run as well. Unlike the search button, this path neither resets aflag
				// nor refreshes the region codes.
				if (!TextUtils.isEmpty(mSearchContent.getText().toString()
						.trim())) {
					// A new result must start with nothing chosen, because onItemClick uses "-1"
					// to decide which follow-up lookup to run.
					mSelectBrand = "-1";
					mSelectPrice = "-1";
					mllBtn.setVisibility(View.GONE);
					mGridviewBrand.setVisibility(View.GONE);
					mGridviewPrice.setVisibility(View.GONE);
					mTvBrand.setVisibility(View.GONE);
					mTvPrice.setVisibility(View.GONE);
					// Cleared here because handler case 0 appends to the lists instead of
					// replacing them.
					mBrandList.clear();
					mPriceList.clear();
					SearchLayout();
				}
				return false;
			}
		});
		btn_search = (Button) v.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		enter_release = (Button) v.findViewById(R.id.enter_search);
		enter_release.setOnClickListener(this);
		enter_cancel = (Button) v.findViewById(R.id.enter_cancel);
		enter_cancel.setOnClickListener(this);
		mTvBrand = (TextView) v.findViewById(R.id.tv_1);
		mTvPrice = (TextView) v.findViewById(R.id.tv_2);
		mjiameng = (ImageView) v.findViewById(R.id.iv_jiameng);
		mxiyi = (ImageView) v.findViewById(R.id.iv_xiyi);
		mjiameng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With aflag 10, searchKeyword returns its first fixed word instead of the edit
				// text, for this search and the lookups that follow it.
				aflag = 10;
				mBrandList.clear();
				mPriceList.clear();
				SearchLayout();
			}
		});
		mxiyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same as the other image, but aflag 20 selects the second fixed word.
				aflag = 20;
				mBrandList.clear();
				mPriceList.clear();
				SearchLayout();
			}
		});
		ll_homelayout = (LinearLayout) v.findViewById(R.id.ll_homelayout);
	}

	/**
	 * Shows a modal message in the dialog_error layout; its views are looked up from the dialog's
	 * window after it is shown, and the cancel row closes it.
	 */
	public void showErrorDialog(String errorStr) {
		final DialogAlertView dialog = new DialogAlertView(mContext,
				R.style.Dialog);
		dialog.setView(R.layout.dialog_error);
		dialog.show();
		TextView error = (TextView) dialog.getWindow().findViewById(
				R.id.tv_error);
		LinearLayout cancel = (LinearLayout) dialog.getWindow().findViewById(
				R.id.ll_cancel);
		error.setText(errorStr);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

	}

	/**
	 * handler来处理数据
	 */
	private JSONArray brandlist;
	/**
	 * Scratch holder for the most recent "min~max" label built by the handler.
	 */
	private String mprice;
	/**
	 * Volley listeners post parsed replies here: what 0 is a full search, 1 is prices for a chosen
	 * brand, 2 is brands for a chosen price. Each case rebuilds the matching list and attaches a
	 * fresh adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Example: data {BRAND:["A","B"], PriceSection:[{minPRICE:"100", maxPRICE:"200"}]}
				// gives brand cells A and B and a single price cell "100~200".
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONObject jsondata = obj.getJSONObject("data");
					brandlist = jsondata.getJSONArray("BRAND");
					JSONArray pricelist = jsondata
							.getJSONArray("PriceSection");
					for (int i = 0; i < brandlist.length(); i++) {
						mBrandList.add((String) brandlist.get(i));
					}

					for (int i = 0; i < pricelist.length(); i++) {
						PriceEntity entity = new PriceEntity();
						JSONObject prices = pricelist.getJSONObject(i);
						entity.setMaxPRICE(prices.getString("maxPRICE"));
						entity.setMinPRICE(prices.getString("minPRICE"));
						// The joined label is both what the grid shows and what GetBrand and
						// HomeReleaseDemand split, so the bounds themselves must not contain "~".
						mprice = entity.getMinPRICE() + "~"
								+ entity.getMaxPRICE();
						mPriceList.add(mprice);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// brandlist keeps this reply's BRAND array; the grids appear and the home layout
				// hides only when at least one brand came back, otherwise the user gets an error
				// dialog.
				if (brandlist.length() >= 1) {
					mllBtn.setVisibility(View.VISIBLE);
					mGridviewBrand.setVisibility(View.VISIBLE);
					mGridviewPrice.setVisibility(View.VISIBLE);
					mTvBrand.setVisibility(View.VISIBLE);
					mTvPrice.setVisibility(View.VISIBLE);
					ll_homelayout.setVisibility(View.GONE);
					// New adapters are built over the lists just filled, so both grids show
					// exactly this reply's items.
					adapter = new BrandGridAdapter(mContext, mBrandList);
					mGridviewBrand.setAdapter(adapter);
					priceadapter = new PriceGridAdapter(mContext, mPriceList);
					mGridviewPrice.setAdapter(priceadapter);
				} else {
					showErrorDialog("没有相关产品，请重新输入");
				}
				break;

			case 1:
				// Only the price list is replaced; the brand grid and its selection stay as they
				// were.
				mPriceList.clear();
				JSONObject obj1 = (JSONObject) msg.obj;
				try {
					JSONObject jsondata = obj1.getJSONObject("data");
					JSONArray select_pricelist = jsondata
							.getJSONArray("PriceSection");
					for (int i = 0; i < select_pricelist.length(); i++) {
						PriceEntity entity = new PriceEntity();
						JSONObject prices = select_pricelist.getJSONObject(i);
						entity.setMaxPRICE(prices.getString("maxPRICE"));
						entity.setMinPRICE(prices.getString("minPRICE"));
						mprice = entity.getMinPRICE() + "~"
								+ entity.getMaxPRICE();
						mPriceList.add(mprice);
					}
					priceadapter = new PriceGridAdapter(mContext, mPriceList);
					mGridviewPrice.setAdapter(priceadapter);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
			case 2:
				// Mirror of case 1: only the brand list is replaced, and the price grid is left
				// alone.
				mBrandList.clear();
				JSONObject obj2 = (JSONObject) msg.obj;
				try {
					JSONObject jsondata = obj2.getJSONObject("data");
					JSONArray select_brandlist = jsondata
							.getJSONArray("BRAND");
					for (int i = 0; i < select_brandlist.length(); i++) {
						mBrandList.add((String) select_brandlist.get(i));
					}
					adapter = new BrandGridAdapter(mContext, mBrandList);
					mGridviewBrand.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both grids use the item id tv_brand for their cell text, so the same lookup serves
		// either branch.
		switch (parent.getId()) {
		case R.id.gridview_brand:
			TextView txt1 = (TextView) view.findViewById(R.id.tv_brand);
			// Marks the tapped cell in the adapter and redraws so the highlight moves to it.
			adapter.setSeclection(position);
			adapter.notifyDataSetChanged();
			mSelectBrand = txt1.getText().toString().trim();
			// Narrowing runs only for the first choice. Example: tap brand A with no price chosen
			// and GetPrice runs; then tap "100~200" and, since a brand is already set, no request
			// is made.
			if (mSelectPrice.equals("-1")) {
				GetPrice();
			}
			break;
		case R.id.gridview_price:
			TextView txt = (TextView) view.findViewById(R.id.tv_brand);
			priceadapter.setSeclection(position);
			priceadapter.notifyDataSetChanged();
			mSelectPrice = txt.getText().toString().trim();
			// Picking a price first asks for the brands in that band; a brand already chosen means
			// no request.
			if (mSelectBrand.equals("-1")) {
				GetBrand();
			}
			break;
		}
	}

	/**
	 * 首页点击搜索，联想布局
	 */
	private void SearchLayout() {
		// Full keyword search; only a reply whose code is "0" reaches the handler, other codes
		// just close the progress dialog.
		final String url = AccessTools.getCommonIP() + "/DDSJ/merchantproductServlet";
		StringRequest rq = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String json) {
						// Closed before parsing so the progress dialog goes away even when the
						// reply isn't valid JSON.
						AppInfo.closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getString("code").equals("0")) {
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 0;
								handler.sendMessage(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AppInfo.closeDialog();
						System.out.println("" + error);
						// Network failures only toast; lists and grids keep whatever they showed
						// before.
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "2");
				// Page 1 with a very large page size asks for every match in one reply.
				map.put("page", "1");
				map.put("pageCount", "500000");
				if (Application.madd == 1) {
					Log.i("111", "地址Code:" + mSpUtil.getDistrictCode());
					map.put("CityCode", "100000");
				} else {
					if (Application.mSearchFlag == 0) {
						Log.i("111", "地址Code:" + mSpUtil.getDistrictCode());
						map.put("CityCode", mSpUtil.getDistrictCode());
						map.put("CityCode", "100000");
					} else {
						Log.i("111", "地址Code:" + mSpUtil.getCode());
						map.put("CityCode", mSpUtil.getCode());
						map.put("CityCode", "100000");
					}

				}

				map.put("TYPE", "1");
				// Shared keyword source, so image shortcuts and typed text go through the same
				// request.
				map.put("keyword", searchKeyword());

				return map;
			}
		};
		// 设置tag
		rq.setTag("abcPost");
		// Every request in this fragment carries the tag "abcPost", so they can be handled
		// together by tag on the shared queue.
		Application.getRequestQueue().add(rq);
		// Shown after queueing; each success and error listener closes it.
		AppInfo.showDialog(getActivity(), "");
	}

	/**
	 * 发布需求
	 */
	private void HomeReleaseDemand() {
		// Posts the user's demand; on code "0" it shows a success message and returns the screen
		// to the home layout with selections and aflag reset, the same state the cancel button
		// leaves.
		final String url=AccessTools.getCommonIP()+"/DDSJ/UserNeedproductServlet";
		StringRequest rq = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						System.out.println("json ==" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getString("code").equals("0")) {
								AppInfo.showErrorDialog(getActivity(), "发布成功，等待商家跟您联系！");
								mSelectBrand = "-1";
								mSelectPrice = "-1";
								mllBtn.setVisibility(View.GONE);
								mGridviewBrand.setVisibility(View.GONE);
								mGridviewPrice.setVisibility(View.GONE);
								mTvBrand.setVisibility(View.GONE);
								mTvPrice.setVisibility(View.GONE);
								ll_homelayout.setVisibility(View.VISIBLE);
								aflag = 0;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AppInfo.closeDialog();
						System.out.println("" + error);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "6");
				// User id, stored password and phone come from preferences and identify the
				// poster.
				map.put("RELEASEPEOPLEID", mSpUtil.getUserId());
				map.put("USERKEY", mSpUtil.getUserPswd());
				// mSearchFlag 0 uses the district code found by getAddressCode, otherwise the
				// separately stored code.
				if (Application.mSearchFlag == 0) {
					map.put("RELEASEADDRCODE", mSpUtil.getDistrictCode());
				} else {
					map.put("RELEASEADDRCODE", mSpUtil.getCode());
				}

				map.put("KEYWORD", searchKeyword());

				map.put("PHONE", mSpUtil.getUserPhone());
				// Sent as "-1" when no brand was chosen.
				map.put("BRAND", mSelectBrand);
				map.put("TYPE", "1");
				// Example: "100~200" gives LOWPRICE "100" and HIGHPRICE "200"; with no price
				// chosen both are sent as "-1".
				if (!mSelectPrice.equals("-1")) {
					String[] strArray = mSelectPrice.split("~");
					String low = strArray[0];
					String high = strArray[1];
					map.put("LOWPRICE", low);
					map.put("HIGHPRICE", high);
				} else {
					map.put("LOWPRICE", "-1");
					map.put("HIGHPRICE", "-1");
				}
				return map;
			}
		};
		// 设置tag
		rq.setTag("abcPost");
		Application.getRequestQueue().add(rq);
		AppInfo.showDialog(getActivity(), "正在加载");

	}

	/**
	 * 选择品牌后，获取价格
	 */
	private void GetPrice() {
		// Asks for the price bands that fit the chosen brand and keyword; the reply goes to the
		// handler as what 1, which replaces only the price grid.
		final String url = AccessTools.getCommonIP()+ "/DDSJ/merchantproductServlet";
		StringRequest rq = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getString("code").equals("0")) {
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 1;
								handler.sendMessage(msg);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AppInfo.closeDialog();
						System.out.println("" + error);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "10");
				// Uses the stored code, unlike SearchLayout's location branches.
				map.put("CityCode", mSpUtil.getCode());
				map.put("keyword", searchKeyword());

				map.put("BRAND", mSelectBrand);
				map.put("TYPE", "1");
				return map;
			}
		};
		// 设置tag
		rq.setTag("abcPost");
		// 将请求添加到队列中
		Application.getRequestQueue().add(rq);
		AppInfo.showDialog(getActivity(), "正在加载");

	}

	/**
	 * 选择价格后，获取品牌
	 */
	private void GetBrand() {
		// Asks for the brands inside the chosen price band; the reply goes to the handler as what
		// 2.
		final String url = AccessTools.getCommonIP()+ "/DDSJ/merchantproductServlet";
		StringRequest rq = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getString("code").equals("0")) {
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 2;
								handler.sendMessage(msg);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AppInfo.closeDialog();
						System.out.println("" + error);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "9");
				map.put("CityCode", mSpUtil.getCode());
				map.put("keyword", searchKeyword());
				// Runs only after a price cell was tapped, so mSelectPrice holds a "min~max" label
				// here, e.g. "100~200" becomes LowPrice "100" and HighPrice "200".
				String[] strArray = mSelectPrice.split("~");
				String low = strArray[0];
				String high = strArray[1];
				map.put("LowPrice", low);
				map.put("HighPrice", high);
				map.put("TYPE", "1");
				return map;
			}
		};
		// 设置tag
		rq.setTag("abcPost");
		// 将请求添加到队列中
		Application.getRequestQueue().add(rq);
		AppInfo.showDialog(getActivity(), "正在加载");

	}

	/**
	 * Handles the release, cancel and search buttons; the grid taps go through onItemClick
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_search:
			// Logged-out users get a toast and are sent to LoginActivity without any request being
			// made.
			if (mSpUtil.getIsLogin()) {
				// brandlist is the BRAND array from the last full search; release is offered only
				// when it held at least one brand.
				if (brandlist.length() > 0) {
					HomeReleaseDemand();
				} else {
					Toast.makeText(mContext, "没有相关的产品", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "系统检测到您未登录,请先登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
		case R.id.enter_cancel:
			// Cancel drops both selections, hides the result grids and brings back the home
			// layout.
			mSelectBrand = "-1";
			mSelectPrice = "-1";
			mllBtn.setVisibility(View.GONE);
			mGridviewBrand.setVisibility(View.GONE);
			mGridviewPrice.setVisibility(View.GONE);
			mTvBrand.setVisibility(View.GONE);
			mTvPrice.setVisibility(View.GONE);
			ll_homelayout.setVisibility(View.VISIBLE);
			aflag = 0;
			break;
		case R.id.btn_search:
			// Blank input shows an error dialog and sends nothing.
			if (!TextUtils.isEmpty(mSearchContent.getText().toString().trim())) {
				mSelectBrand = "-1";
				mSelectPrice = "-1";
				mllBtn.setVisibility(View.GONE);
				mGridviewBrand.setVisibility(View.GONE);
				mGridviewPrice.setVisibility(View.GONE);
				mTvBrand.setVisibility(View.GONE);
				mTvPrice.setVisibility(View.GONE);
				ll_homelayout.setVisibility(View.GONE);
				// Reset so searchKeyword uses the typed text even after an image shortcut.
				aflag = 0;
				// initAddress must run first because it fills json, which getAddressCode parses to
				// refresh the stored region codes.
				initAddress();
				getAddressCode(json);
				mBrandList.clear();
				mPriceList.clear();
				SearchLayout();
			} else {
				showErrorDialog("搜索内容不能为空");
			}
			break;
		}
	};

	/**
	 * The word the lookups search: the tapped image's word, else what was typed.
	 */
	private String searchKeyword() {
		// 10 and 20 are set by the two image shortcuts; any other value falls back to the trimmed
		// edit text.
		if (aflag == 10) {
			return "加盟";
		} else if (aflag == 20) {
			return "洗衣";
		}
		return mSearchContent.getText().toString().trim();
	}

	/**
	 * 读取资源文件内容
	 */
	private void initAddress() {
		// Copies the raw region resource into memory in 100-byte chunks, then decodes the bytes as
		// UTF-8 into json.
		InputStream is = getResources().openRawResource(R.raw.json);
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		try {
			// read returns -1 at the end of the stream, so the loop stops there; an IOException
			// ends the copy and whatever bytes were read are still decoded.
			while ((rc = is.read(buff, 0, 100)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] in2b = swapStream.toByteArray();
		try {
			json = new String(in2b, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("111", "解析异常");
		}
	}

	/**
	 * 根据定位的省市区去获取code
	 * 
	 */
	private void getAddressCode(String json) {
		// Walks a three-level tree (province, city, district), where each level lists its children
		// under "data" with names in CITY_NAME and codes in CODE. The first district whose three
		// names all equal the located ones stores all three codes; with no match the stored codes
		// stay unchanged.
		try {
			JSONObject jsondata = new JSONObject(json);
			JSONArray alldata = jsondata.getJSONArray("data");
			boolean status = false;
			for (int i = 0; i < alldata.length(); i++) {
				JSONObject provicedata = alldata.getJSONObject(i);
				JSONArray cityarray = provicedata.getJSONArray("data");
				for (int j = 0; j < cityarray.length(); j++) {
					JSONObject citydata = cityarray.getJSONObject(j);
					JSONArray districtarray = citydata.getJSONArray("data");
					for (int k = 0; k < districtarray.length(); k++) {
						JSONObject district = districtarray.getJSONObject(k);
						// Names are compared as exact strings, so the located names must be
						// spelled as in the file.
						String provinceName = provicedata.getString("CITY_NAME");
						String cityName = citydata.getString("CITY_NAME");
						String districtName = district.getString("CITY_NAME");
						if (provinceName.equals(mSpUtil.getLocationProvice())&&cityName.equals(mSpUtil.getLocationCity())&&districtName.equals(mSpUtil.getDistrict())) {
							status = true;
							String provicecode = provicedata.getString("CODE");
							String citycode = citydata.getString("CODE");
							String districtcode = district.getString("CODE");
							mSpUtil.setLocationProviceCode(provicecode);
							mSpUtil.setLocationCityCode(citycode);
							mSpUtil.setDistrictCode(districtcode);
							// The general code follows the located district only when mSearchFlag
							// is 0; otherwise the stored code is kept.
							if (Application.mSearchFlag == 0) {
								mSpUtil.setCode(districtcode);
							}
							// Leaves the district loop; the status checks below carry the exit out
							// through the city and province loops.
							break;
						}
					}
					if (status) {
						break;
					}
				}
				if (status) {
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
