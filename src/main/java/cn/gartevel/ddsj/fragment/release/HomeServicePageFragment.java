/*
 * Drives a search-and-release screen. A keyword search posts to the product servlet, and the
 * reply's brand names and price ranges fill two grids through the Handler (what 0). Picking a
 * brand or a price while the other is still the "-1" sentinel posts a narrowing request, and its
 * reply replaces the other grid (what 1 for prices, what 2 for brands). The release button, for a
 * logged-in user, posts the keyword, the brand and the split price range as a demand. The
 * button-triggered search first resolves the located region's codes from a bundled JSON resource
 * into SharePreferenceUtil, and the request parameters then read those codes. Every lookup reply
 * passes through the shared Handler before it touches the views.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class HomeServicePageFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private GridView mGridviewBrand;
	private GridView mGridviewPrice;
	private LinearLayout mllBtn;
	private EditText mSearchContent;
	private Button btn_search;
	private TextView mTvBrand;
	private TextView mTvPrice;	
	private SharePreferenceUtil mSpUtil;
	private Button enter_release;
	private Button enter_cancel;
	private Context mContext;
	/**
	 * Kept as a field, unlike the price array, because the what 0 branch checks its length after
	 * the try block to choose between showing the grids and showing the error dialog.
	 */
	private JSONArray brandlist;
	private List<String> mBrandList =new ArrayList<String>();
	private List<String> mPriceList =new ArrayList<String>();
	private List<PriceEntity> mPricrList;
	private BrandGridAdapter adapter;
	private PriceGridAdapter priceadapter;
	/**
	 * Scratch holder for the last price string built while parsing; each entry is minPRICE, "~",
	 * maxPRICE, so 100 and 500 give "100~500".
	 */
	private String mprice;
	/**
	 * Selected brand text, or "-1" when none is chosen; it is sent as-is as BRAND, and in
	 * onItemClick it decides whether the price grid gets narrowed.
	 */
	private String mSelectBrand="-1";
	/**
	 * Selected price range in the "min~max" form built by the handler, or "-1"; HomeReleaseDemand
	 * and GetBrand split it on "~" into the low and high bounds.
	 */
	private String mSelectPrice="-1";
	private String code ="";
	private int flag=0;
	/**
	 * Raw text of the bundled address resource, filled by initAddress and parsed by
	 * getAddressCode.
	 */
	private String json=null;
	
	
	public static final int PROVICE_REQUEST = 100;
	public static final int CITY_REQUEST = 200;
	public static final int COUNTY_REQUEST = 300;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homeservicepage, null);
		// The context is captured here, so adapters, toasts and dialogs built later in callbacks
		// depend on onCreateView having run.
		mContext =getActivity();
		init(view);
		return view;
	}

	private void init(View v) {
		mSpUtil = Application.getInstance().getSpUtil();
		mllBtn = (LinearLayout) v.findViewById(R.id.ll_btn);
		mGridviewBrand = (GridView) v.findViewById(R.id.gridview_brand );
		mGridviewPrice = (GridView) v.findViewById(R.id.gridview_price );
		mGridviewBrand.setOnItemClickListener(this);
		mGridviewPrice.setOnItemClickListener(this);
		
		mSearchContent = (EditText) v.findViewById(R.id.editText1);
		// Pressing the keyboard action runs the same reset and search as the search button, but it
		// skips re-resolving the address codes and relies on the codes already stored; a blank
		// keyword does nothing.
		mSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (!TextUtils.isEmpty(mSearchContent.getText().toString().trim())) {
					mSelectBrand="-1";
					mSelectPrice="-1";
					mllBtn.setVisibility(View.GONE);
					mGridviewBrand.setVisibility(View.GONE);
					mGridviewPrice.setVisibility(View.GONE);
					mTvBrand.setVisibility(View.GONE);
					mTvPrice.setVisibility(View.GONE);
					// The lists are cleared here and again in the what 0 branch, so a reply whose
					// code is not "0" leaves them empty.
					mBrandList.clear();
					mPriceList.clear();
					SearchLayout();
				}
				// Returning false leaves the event unconsumed, so the keyboard's default action
				// still runs.
				return false;
			}
		});
		btn_search = (Button) v.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		enter_release =(Button) v.findViewById(R.id.enter_search);
		enter_release.setOnClickListener(this);
		
		enter_cancel =(Button) v.findViewById(R.id.enter_cancel);
		enter_cancel.setOnClickListener(this);
		
		mTvBrand = (TextView)v.findViewById(R.id.tv_1);
		mTvPrice = (TextView)v.findViewById(R.id.tv_2);
	}
	
	/**
	 * Receives parsed replies from the three lookup requests: what 0 is a full search that refills
	 * both grids, what 1 refills only prices after a brand pick, and what 2 refills only brands
	 * after a price pick. A JSON error is printed, and the rest of that try block is skipped.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mBrandList.clear();
				mPriceList.clear();
				JSONObject obj =(JSONObject) msg.obj;
				JSONArray pricelist;
				try {
					JSONObject jsondata =obj.getJSONObject("data");					
					brandlist=jsondata.getJSONArray("BRAND");
					pricelist =jsondata.getJSONArray("PriceSection");
					for (int i = 0; i < brandlist.length(); i++) {
						mBrandList.add((String) brandlist.get(i));					
					}
					for (int i = 0; i < pricelist.length(); i++) {
						PriceEntity entity = new PriceEntity();
						JSONObject prices =pricelist.getJSONObject(i);
						entity.setMaxPRICE(prices.getString("maxPRICE"));
						entity.setMinPRICE(prices.getString("minPRICE"));
						mprice=entity.getMinPRICE()+"~"+entity.getMaxPRICE();
						mPriceList.add(mprice);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty BRAND array counts as no result even if price ranges came back, so the
				// panel stays hidden and the user is asked to retype.
				if (brandlist.length()>0) {
					mllBtn.setVisibility(View.VISIBLE);
					mGridviewBrand.setVisibility(View.VISIBLE);
					mGridviewPrice.setVisibility(View.VISIBLE);
					mTvBrand.setVisibility(View.VISIBLE);
					mTvPrice.setVisibility(View.VISIBLE);
					adapter=new BrandGridAdapter(mContext, mBrandList);
					mGridviewBrand.setAdapter(adapter);
					priceadapter =new PriceGridAdapter(mContext, mPriceList);
					mGridviewPrice.setAdapter(priceadapter);
				}else{
					showErrorDialog("没有相关产品，请重新输入");
				}
				break;
			case 1:
				// Only the price side is replaced; the brand grid and its adapter stay as they
				// were.
				mPriceList.clear();
				obj =(JSONObject) msg.obj;
				try {
					JSONObject jsondata =obj.getJSONObject("data");					
					JSONArray select_pricelist =jsondata.getJSONArray("PriceSection");
					for (int i = 0; i < select_pricelist.length(); i++) {
						PriceEntity entity = new PriceEntity();
						JSONObject prices =select_pricelist.getJSONObject(i);
						entity.setMaxPRICE(prices.getString("maxPRICE"));
						entity.setMinPRICE(prices.getString("minPRICE"));
						mprice=entity.getMinPRICE()+"~"+entity.getMaxPRICE();
						mPriceList.add(mprice);
					}
					priceadapter =new PriceGridAdapter(mContext, mPriceList);
					mGridviewPrice.setAdapter(priceadapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				break;
			case 2:
				// Only the brand side is replaced; the price grid and its adapter stay as they
				// were.
				mBrandList.clear();
				obj =(JSONObject) msg.obj;
				try {
					JSONObject jsondata =obj.getJSONObject("data");					
					JSONArray select_brandlist =jsondata.getJSONArray("BRAND");
					for (int i = 0; i < select_brandlist.length(); i++) {
						mBrandList.add((String) select_brandlist.get(i));
					}
					adapter=new BrandGridAdapter(mContext, mBrandList);
					mGridviewBrand.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				break;
			default:
				break;
			}
		}
		
	};
	
	public void showErrorDialog(String errorStr) {
		// The views are looked up through the dialog's window only after show(); tapping the
		// cancel area closes the dialog with cancel().
		final DialogAlertView dialog = new DialogAlertView(mContext, R.style.Dialog);
		dialog.setView(R.layout.dialog_error);
		dialog.show();
		TextView error = (TextView) dialog.getWindow().findViewById(R.id.tv_error);
		LinearLayout cancel = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_cancel);
		error.setText(errorStr);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Both grids' item layouts are read through the same tv_brand id.
		switch (parent.getId()) {
		case R.id.gridview_brand:
			TextView txt1 = (TextView)view.findViewById(R.id.tv_brand);
			// The adapter records the tapped position and is redrawn so the highlight moves; the
			// trimmed label becomes the selection.
			adapter.setSeclection(position);
			adapter.notifyDataSetChanged();
			mSelectBrand=txt1.getText().toString().trim();
			// Only the first pick narrows the other grid. A brand tapped while no price is chosen
			// triggers GetPrice, but a brand tapped after a price was chosen just changes the
			// selection.
			if (mSelectPrice.equals("-1")) {
				GetPrice();
			}
			break;
		case R.id.gridview_price:
			TextView txt = (TextView)view.findViewById(R.id.tv_brand);		
			priceadapter.setSeclection(position);
			priceadapter.notifyDataSetChanged();
			mSelectPrice =txt.getText().toString().trim();
			// A price tapped while no brand is chosen triggers GetBrand; once a brand is chosen, a
			// price tap only updates the selection.
			if (mSelectBrand.equals("-1")) {
				GetBrand();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Posts a keyword search and hands a reply with code "0" to the handler as what 0. Any other
	 * code, or a reply that fails to parse, only closes the progress dialog. The dialog is shown
	 * after the request is queued and is closed by either callback.
	 */
	private void SearchLayout() {
		String url = AccessTools.getCommonIP() + "/DDSJ/merchantproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								Message msg = Message.obtain();
								msg.obj =jsonObject;
								msg.what =0;
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AppInfo.closeDialog();
						System.out.println("" + volleyError);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "2");
				map.put("page", "1");
				// Only page 1 is ever requested, with pageCount 50000, and the handler reads only
				// that single reply.
				map.put("pageCount", "50000");
				// With mSearchFlag 0 the district code resolved by getAddressCode is sent;
				// otherwise the general stored code is sent.
				if(Application.mSearchFlag==0){
					map.put("CityCode", mSpUtil.getDistrictCode());
				}else{
					map.put("CityCode", mSpUtil.getCode());
				}
				map.put("TYPE", "2");
				map.put("keyword", mSearchContent.getText().toString().trim());
				return map;
			}
		};
		// Every request here shares the tag abcPost, so cancelling that tag on the queue would
		// drop all of them together.
		request.setTag("abcPost");
		Application.getRequestQueue().add(request);
		AppInfo.showDialog(getActivity(), "");
	}
	
	/**
	 * Posts the demand with the user's id, stored key and phone. On code "0" it confirms, resets
	 * both selections and hides the panel; the keyword and the lists remain.
	 */
	private void HomeReleaseDemand() {
		String url = AccessTools.getCommonIP()+ "/DDSJ/UserNeedproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						System.out.println("json =="+json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								AppInfo.showErrorDialog(getActivity(), "发布成功，等待商家跟您联系！");
								mSelectBrand="-1";
								mSelectPrice="-1";
								mllBtn.setVisibility(View.GONE);
								mGridviewBrand.setVisibility(View.GONE);
								mGridviewPrice.setVisibility(View.GONE);
								mTvBrand.setVisibility(View.GONE);
								mTvPrice.setVisibility(View.GONE);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AppInfo.closeDialog();
						System.out.println("" + volleyError);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "6");
				map.put("RELEASEPEOPLEID", mSpUtil.getUserId());
				map.put("USERKEY", mSpUtil.getUserPswd());
				if(Application.mSearchFlag==0){
					map.put("RELEASEADDRCODE", mSpUtil.getDistrictCode());
				}else{
					map.put("RELEASEADDRCODE", mSpUtil.getCode());
				}
				map.put("KEYWORD", mSearchContent.getText().toString().trim());
				map.put("PHONE", mSpUtil.getUserPhone());
				map.put("BRAND", mSelectBrand);	
				map.put("TYPE", "2");
				// A chosen range is split on "~", so "100~500" gives LOWPRICE 100 and HIGHPRICE
				// 500; with no range both are sent as "-1", the same sentinel BRAND carries when
				// no brand is chosen.
				if (!mSelectPrice.equals("-1")) {
					String [] strArray =mSelectPrice.split("~");
					String min =strArray[0];
					String max =strArray[1];
					map.put("LOWPRICE", min);	
					map.put("HIGHPRICE", max);	
				}else{
				map.put("LOWPRICE", "-1");	
				map.put("HIGHPRICE", "-1");	
				}
				return map;
			}
		};
		request.setTag("abcPost");
		Application.getRequestQueue().add(request);
		AppInfo.showDialog(getActivity(), "正在加载");
	}
	
	/**
	 * Asks for the price ranges that match the keyword and the chosen brand, and routes a "0"
	 * reply to the handler as what 1. Unlike SearchLayout it always sends the general stored code
	 * as CityCode, whatever mSearchFlag is.
	 */
	private void GetPrice() {
		String url = AccessTools.getCommonIP() + "/DDSJ/merchantproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								Message msg = Message.obtain();
								msg.obj =jsonObject;
								msg.what =1;
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AppInfo.closeDialog();
						System.out.println("" + volleyError);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "10");
				map.put("CityCode", mSpUtil.getCode());
				map.put("keyword", mSearchContent.getText().toString().trim());
				map.put("BRAND", mSelectBrand);	
				map.put("TYPE", "2");
				return map;
			}
		};
		request.setTag("abcPost");
		Application.getRequestQueue().add(request);
		AppInfo.showDialog(getActivity(), "正在加载");
	}
	/**
	 * Mirrors GetPrice in the other direction: it sends the chosen range as LowPrice and HighPrice
	 * and routes a "0" reply to the handler as what 2. It is reached only from a price pick, so
	 * mSelectPrice already holds a "min~max" string when it is split.
	 */
	private void GetBrand() {
		String url = AccessTools.getCommonIP() + "/DDSJ/merchantproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						AppInfo.closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								Message msg = Message.obtain();
								msg.obj =jsonObject;
								msg.what =2;
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AppInfo.closeDialog();
						System.out.println("" + volleyError);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "9");
				map.put("CityCode", mSpUtil.getCode());
				map.put("keyword", mSearchContent.getText().toString().trim());
				String [] strArray =mSelectPrice.split("~");
				String min =strArray[0];
				String max =strArray[1];
				map.put("LowPrice", min);	
				map.put("HighPrice", max);
				map.put("TYPE", "2");
				return map;
			}
		};
		request.setTag("abcPost");
		Application.getRequestQueue().add(request);
		AppInfo.showDialog(getActivity(), "正在加载");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_search:
			// Releasing needs a logged-in user because the request carries the stored user id and
			// key; otherwise the login screen opens and nothing is sent.
			if (mSpUtil.getIsLogin()) {
				HomeReleaseDemand();
			} else {
				Toast.makeText(mContext, "系统检测到您未登录,请先登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(mContext,LoginActivity.class));
			}			
			break;
		case R.id.enter_cancel:
			// Cancelling only clears the selections and hides the panel; the keyword, lists and
			// adapters are left, and the next search rebuilds them.
			mSelectBrand="-1";
			mSelectPrice="-1";
			mllBtn.setVisibility(View.GONE);
			mGridviewBrand.setVisibility(View.GONE);
			mGridviewPrice.setVisibility(View.GONE);
			mTvBrand.setVisibility(View.GONE);
			mTvPrice.setVisibility(View.GONE);
			break;
		case R.id.btn_search:
			if (TextUtils.isEmpty(mSearchContent.getText().toString().trim())) {
				showErrorDialog("搜索内容不能为空");
			} else {
				mSelectBrand="-1";
				mSelectPrice="-1";
				mllBtn.setVisibility(View.GONE);
				mGridviewBrand.setVisibility(View.GONE);
				mGridviewPrice.setVisibility(View.GONE);
				mTvBrand.setVisibility(View.GONE);
				mTvPrice.setVisibility(View.GONE);
				// initAddress must run first because getAddressCode parses the json field it
				// fills; together they refresh the stored codes that SearchLayout's getParams
				// reads.
				initAddress();
				getAddressCode(json);
				mBrandList.clear();
				mPriceList.clear();
				SearchLayout();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the whole raw resource into memory in 100-byte chunks until read reports no more
	 * bytes, then decodes it as UTF-8 into the json field. After a read error the bytes gathered
	 * so far are still decoded.
	 */
	private void initAddress() {
		// 找到目标文件的inputStream
    	InputStream			is		  		 =getResources().openRawResource(R.raw.json);
    	// 为字节输出流申请缓存空间
    	ByteArrayOutputStream	swapStream		=new ByteArrayOutputStream();
    	// 取得缓存的引用
    	byte[]					buff			=new byte[100];
    	// 读取到的数据长度
    	int						rc				=0;
    	// 开始读取
    	try {
    		while( (rc=is.read(buff, 0, 100)) >0 ) {
    			swapStream.write(buff,0,rc);
    		}
    		is.close();
    	}catch(IOException e ) {
    		e.printStackTrace();
    	}
    	
    	// 取得字节数据
    	byte[]			in2b		  =swapStream.toByteArray();
    	try {
    		json=new String(in2b,"UTF-8");
    	}catch(Exception e) {
    		e.printStackTrace();
    		Log.e("111", "解析异常");
    	}
	}
	
	// Finds the codes of the located province, city and district in the bundled address data and stores them.
	private void getAddressCode(String json) {
		// status marks a match so that the two outer loops can stop right after the inner break.
		boolean		status =false;
		try {
			// The resource nests provinces, cities and districts, each level under a "data" array
			// whose entries carry CITY_NAME and CODE.
			JSONObject	jsondata	  =new JSONObject(json);
			JSONArray   alldata       =jsondata.getJSONArray("data");

			for (int i=0;i<alldata.length();i++) {
				JSONObject provicedata       =alldata.getJSONObject(i);					
			
				JSONArray cityarray   =provicedata.getJSONArray("data");
				
				for (int j=0;j<cityarray.length();j++) {
					JSONObject citydata =cityarray.getJSONObject(j);
										
					JSONArray districtarray =citydata.getJSONArray("data");
					
					for (int k=0;k<districtarray.length();k++) {
						JSONObject district =districtarray.getJSONObject(k);
						
						String provinceName =provicedata.getString("CITY_NAME");
						String cityName =citydata.getString("CITY_NAME");
						String districtName =district.getString("CITY_NAME");
						
						
						// A match needs all three names to equal the stored location, and the
						// first match wins. With no match nothing is written, and the codes stored
						// earlier stay in place.
						if ( provinceName.equals(mSpUtil.getLocationProvice()) 
								&& cityName.equals(mSpUtil.getLocationCity()) 
								&& districtName.equals(mSpUtil.getDistrict())) {
							status =true;
							String provicecode  =provicedata.getString("CODE");
							String citycode     =citydata.getString("CODE");
							String districtcode =district.getString("CODE");
							mSpUtil.setLocationProviceCode(provicecode);
							mSpUtil.setLocationCityCode(citycode);
							mSpUtil.setDistrictCode(districtcode);
							
							// With mSearchFlag 0 the general code is also set to the district, so
							// GetPrice and GetBrand, which always read it, query the same district
							// that SearchLayout does.
							if(Application.mSearchFlag==0){
								mSpUtil.setCode(districtcode);
							}
							
							break;
						}
					}
					
					if(status){
						break;
					}
				}
				
				if(status){
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
}
