/*
 * Shows the details of one posted demand and lists the merchants that grabbed it. setContentView
 * reads the ReleaseProduct passed as the "grab" extra. initView binds the views and creates
 * md_list. onResume fills in the text fields and, only when the grab count is nonzero, calls
 * QueryGrabMerchant. A success response reaches the handler as message 0, which rebuilds md_list,
 * sets a new adapter and stretches the ListView to fit every row. Tapping a row opens
 * MerchantProduct with that merchant.
 */
package cn.gartevel.ddsj.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.adapter.HistoryReleaseServiceAdapter;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.entity.MerchantData;
import cn.gartevel.ddsj.entity.ReleaseProduct;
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

public class HistoryReleaseDatasActivity extends BaseActivity {

	private final String TAG = HistoryReleaseDatasActivity.class.getSimpleName();

	private ReleaseProduct grab; // 需求订单
	private TextView mReleasetime;// 发布时间
	private TextView mKeyword;// 商户关键词
	private TextView mBrand;// 需求品牌
	private TextView mPrice;// 需求价格
	private TextView mContent;// 需求描述
	private int num = 0;
	private ListView mlistview; //显示的listview

	private ArrayList<MerchantData> md_list;

	/**
	 * Holds the raw MERCHANTIMAGE string of the row being parsed; it is overwritten for each row
	 * and keeps the last one after the loop.
	 */
	private String strtemp;

	public String getStrtemp() {
		return strtemp;
	}

	public void setStrtemp(String strtemp) {
		this.strtemp = strtemp;
	}
	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * activity. Message 0 carries the whole response JSONObject sent by QueryGrabMerchant.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Clearing first makes each response replace the list rather than append, so
				// repeated onResume calls do not duplicate merchants.
				md_list.clear();
				JSONObject obj = (JSONObject) msg.obj;
				JSONArray data;
				try {
					// A missing or non-array "data" throws JSONException, which skips the rest of
					// the parsing and the adapter update.
					data = obj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject info = data.getJSONObject(i);
						MerchantData proundData = new MerchantData();
						// 设置数据到实体类中
						if (!info.isNull("AREACODE"))
							proundData.setAREACODE(info.getString("AREACODE"));
						if (!info.isNull("BRAND"))
							proundData.setBRAND(info.getString("BRAND"));
						if (!info.isNull("CONTACTPERSONNAME"))
							proundData.setCONTACTPERSONNAME(info
									.getString("CONTACTPERSONNAME"));
						if (!info.isNull("MERCHANTADDR"))
							proundData.setMERCHANTADDR(info
									.getString("MERCHANTADDR"));
						if (!info.isNull("MERCHANTINTRODUCTION"))
							proundData.setMERCHANTINTRODUCTION(info
									.getString("MERCHANTINTRODUCTION"));
						if (!info.isNull("MERCHANTNAME"))
							proundData.setMERCHANTNAME(info
									.getString("MERCHANTNAME"));
						if (!info.isNull("MERCHANTPHONE"))
							proundData.setMERCHANTPHONE(info
									.getString("MERCHANTPHONE"));
						if (!info.isNull("MERCHANTPRODUCTID"))
							proundData.setMERCHANTPRODUCTID(info
									.getString("MERCHANTPRODUCTID"));
						if (!info.isNull("PRICE"))
							proundData.setPRICE(info.getString("PRICE"));
						if (!info.isNull("PRODUCTINTRODUCTION"))
							proundData.setPRODUCTINTRODUCTION(info
									.getString("PRODUCTINTRODUCTION"));
						if (!info.isNull("RELEASEDATE"))
							proundData.setRELEASEDATE(info
									.getString("RELEASEDATE"));
						if (!info.isNull("SERVICETIME"))
							proundData.setSERVICETIME(info
									.getString("SERVICETIME"));

						//解析图片的路径字符串
						Log.i("111","图片字符："+info.optString("MERCHANTIMAGE"));

						if (!info.isNull("MERCHANTIMAGE"))
						{
							setStrtemp(info.getString("MERCHANTIMAGE").toString());
							strtemp.subSequence(strtemp.length(), strtemp.length());
							// The image paths arrive comma-joined: "a.jpg,b.jpg" gives
							// ["a.jpg","b.jpg"]. split drops trailing empty pieces, so "a.jpg,"
							// still gives one path, while an empty string gives a single empty
							// path.
							String stra[] = strtemp.split(",");
							List <String> imgpath = new ArrayList<String>();
							for(int k=0;k<stra.length;k++)
							{
								imgpath.add(stra[k]);
								System.out.println();
								Log.i("111","===="+stra[k]);
							}
							Log.i("111", "图片集合的大小:" + imgpath.size());
							proundData.setMERCHANTIMAGEList(imgpath);
						}
						md_list.add(proundData);
					}
					// A new adapter is built over the same md_list on each response; the item
					// click listener indexes md_list directly, so list order and adapter order
					// always match.
					HistoryReleaseServiceAdapter mhistoryrelease =new HistoryReleaseServiceAdapter(md_list, mContext);
					mlistview.setAdapter(mhistoryrelease);
					// Must run after setAdapter, because the height is computed from the adapter's
					// rows.
					setListViewHeightBasedOnChildren(mlistview);//动态设定listview的高度
					int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1,View.MeasureSpec.AT_MOST);
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发布详情", R.drawable.jiantou_zuo, -1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_historyreleasedatas);

		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		// 拿到订单实体
		grab = (ReleaseProduct) intent.getSerializableExtra("grab");
	}

	@Override
	public void initView() {
		super.initView();
		// Created here because both the handler and the item click listener use it, and neither
		// can run before the views exist.
		md_list = new ArrayList<MerchantData>();
		mReleasetime = (TextView) findViewById(R.id.tv_releasetime);
		mKeyword = (TextView) findViewById(R.id.tv_keyword);
		mBrand = (TextView) findViewById(R.id.tv_brand);
		mPrice = (TextView) findViewById(R.id.tv_price);
		mContent = (TextView) findViewById(R.id.tv_count);
		mlistview = (ListView)findViewById(R.id.hrd_listview);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position maps straight into md_list because the adapter was built from that same
				// list.
				MerchantData product = (MerchantData) md_list.get(position);
				Intent intent = new Intent();
				intent.setClass(mContext, MerchantProduct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product", product);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 需求发布时间
		mReleasetime.setText(grab.getRELEASEDATE());
		// 需求关键词
		mKeyword.setText(grab.getKEYWORD());
		// The server sends "-1" for "no requirement", and the screen shows "无要求" instead.
		if ("-1".equals(grab.getBRAND())) {
			// 需求品牌
			mBrand.setText("无要求");
		} else {
			mBrand.setText(grab.getBRAND());
		}
		// 需求描述
		mContent.setText(grab.getCONTENT());
		// Only when both bounds are "-1" is the price shown as no requirement. Otherwise the
		// bounds are joined with "~", for example "100" and "200" give "100~200".
		if ("-1".equals(grab.getLOWPRICE())
				&& "-1".equals(grab.getHIGHPRICE())) {
			// 需求价格
			mPrice.setText("无要求");
		} else {
			mPrice.setText(grab.getLOWPRICE() + "~" + grab.getHIGHPRICE());
		}

		//需求被抢单数不为0时，请求抢单商户数据
		if(grab.getGRABCOUNT()!=null && !grab.getGRABCOUNT().equals("0"))
		{
			QueryGrabMerchant();
		}

	}


	// 向服务器请求抢单商户数据
	private void QueryGrabMerchant() {

		// FunCode "5" selects the grab-merchant query. The demand is identified only by
		// USERNEEDPRODUCTID, so grab must carry that id.
		String urlString = AccessTools.getCommonIP()
				+ "/DDSJ/UserNeedproductServlet";
		StringRequest strRequest = new StringRequest(Request.Method.POST, urlString,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// The loading dialog is closed on both the success and the error path, so
						// it never stays open after a reply.
						AppInfo.closeDialog();
						System.out.println("json ==" + response);
						JSONObject obj = null;
						try {
							obj = new JSONObject(response);
							String code = obj.getString("code");

							// Any code other than "0" is dropped without feedback, and the list is
							// left as it was.
							if (code.equals("0")) {
								Message msg = Message.obtain();
								msg.obj = obj;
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
						AppInfo.closeDialog();
						System.out.println("" + error);
					}
				}) {
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "5");
				map.put("USERNEEDPRODUCTID", grab.getUSERNEEDPRODUCTID());//发布需求的唯一ID
				return map;
			}
		};
		// The tag lets queued requests be cancelled as a group through the shared request queue.
		strRequest.setTag("abcPost");
		Application.getRequestQueue().add(strRequest);
		// The dialog is opened after the request is queued; the listeners close it.
		AppInfo.showDialog(mContext, "正在加载");
	}

	//根据子项的高度动态设置listview的高度
	public void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is inflated afresh, with no recycled view, so it can be measured on its own.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {//listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0,0) passes UNSPECIFIED specs, so each row reports its natural height
			// regardless of the ListView's width.
			listItem.measure(0, 0); //计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// Dividers sit only between rows, hence count minus one. For example, three rows of 100px
		// with a 2px divider give 300 + 2*2 = 304px.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		//params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
