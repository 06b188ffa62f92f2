/*
 * Lists every demand the signed-in user has posted, and reloads that list on each resume and on
 * pull-to-refresh. Both paths call QueryGrabProduct, which posts the user's id and key. A "0"
 * response reaches the handler, which rebuilds the list of ReleaseProduct and sets a new adapter.
 * Tapping an entry opens HistoryReleaseDatasActivity with the demand as "grab". list must exist
 * before any response or tap arrives, so onCreateView creates it before initViews.
 */
package cn.gartevel.ddsj.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.adapter.ProductListAdapter;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.entity.ReleaseProduct;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;
import cn.view.listview.pulltorefresh.RefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryReleaseProundActivity extends Fragment {

	private final String TAG = HistoryReleaseProundActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Supplies the user id and password that QueryGrabProduct sends as RELEASEPEOPLEID and
	 * USERKEY.
	 */
	private SharePreferenceUtil mSpUtil;
	private ListView hr_listview;//listview
	private ArrayList<ReleaseProduct> list;// 订单列表
	private ProductListAdapter listAdapter;
	private RefreshLayout refreshLayout;


	/**
	 * Runs on the thread that created the fragment. Message 0 carries the full response object,
	 * and the handler replaces the list contents with the parsed demands.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					list.clear();
					JSONObject obj = (JSONObject) msg.obj;
					JSONArray data;
					try {
						data = obj.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject info = data.getJSONObject(i);
							ReleaseProduct product = new ReleaseProduct();
							// 订单实体类
							if (!info.isNull("BRAND"))
								product.setBRAND(info.getString("BRAND"));
							if (!info.isNull("HIGHPRICE"))
								product.setHIGHPRICE(info.getString("HIGHPRICE"));
							if (!info.isNull("LOWPRICE"))
								product.setLOWPRICE(info.getString("LOWPRICE"));
							if (!info.isNull("CONTENT"))
								product.setCONTENT(info.getString("CONTENT"));
							// The detail screen reads GRABCOUNT to decide whether to query
							// grabbing merchants, so leaving it unset there means no merchant
							// request.
							if (!info.isNull("GRABCOUNT"))
								product.setGRABCOUNT(info.getString("GRABCOUNT"));
							if (!info.isNull("KEYWORD"))
								product.setKEYWORD(info.getString("KEYWORD"));
							if (!info.isNull("PHONE"))
								product.setPHONE(info.getString("PHONE"));
							if (!info.isNull("PRICE"))
								product.setPRICE(info.getString("PRICE"));
							if (!info.isNull("RELEASEDATE"))
								product.setRELEASEDATE(info.getString("RELEASEDATE"));
							if (!info.isNull("SERVICEADDR"))
								product.setSERVICEADDR(info.getString("SERVICEADDR"));
							if (!info.isNull("SERVICETIME"))
								product.setSERVICETIME(info.getString("SERVICETIME"));
							// This id is what the detail screen sends with FunCode "5", so a
							// demand without it cannot load its merchants.
							if (!info.isNull("USERNEEDPRODUCTID"))//需求的唯一ID
								product.setUSERNEEDPRODUCTID(info.getString("USERNEEDPRODUCTID"));
							if (!info.isNull("RELEASEPEOPLEID"))//发布需求的人用户ID
								product.setRELEASEPEOPLEID(info.getString("RELEASEPEOPLEID"));


							list.add(product);
						}

						// A new adapter is built over the same list on each response; the click
						// listener reads list by position, so the two always stay aligned.
						listAdapter = new ProductListAdapter(list, getActivity());
						hr_listview.setAdapter(listAdapter);
					} catch (JSONException e) {

						e.printStackTrace();
					}
					break;
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With a null parent, the root element's layout_* attributes from the XML are ignored, and
		// the container decides the root's size.
		View view = inflater.inflate(R.layout.activity_historyreleasepround,null);

		mContext = getActivity();
		mSpUtil = Application.getInstance().getSpUtil();
		list = new ArrayList<ReleaseProduct>();
		initViews(view);//初始化
		return view;
	}

	private void initViews(View view)
	{
		hr_listview = (ListView)view.findViewById(R.id.hr_listview);
		hr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReleaseProduct product = list.get(position);
				Intent intent = new Intent();
				intent.setClass(mContext, HistoryReleaseDatasActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("grab", product);
				intent.putExtras(bundle);
				// The detail screen reads this extra but does not use its value.
				intent.putExtra("flag", "100");
				startActivity(intent);
			}
		});

		refreshLayout=(RefreshLayout)view.findViewById(R.id.refreshLayout);
		// Stops horizontal drags from starting a pull-to-refresh.
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// After a fixed 2000ms delay it sends the request and ends the refresh animation
				// straight away. The animation does not wait for the reply; the list updates later
				// through the handler.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						QueryGrabProduct();
						refreshLayout.refreshComplete();

					}
				}, 2000);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,View content, View header) {
				// Refresh is allowed only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});
	}


	//请求服务器数据
	private void QueryGrabProduct() {

		String urlString = AccessTools.getCommonIP()
				+ "/DDSJ/UserNeedproductServlet";
		StringRequest strRequest = new StringRequest(Request.Method.POST, urlString,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						AppInfo.closeDialog();
						JSONObject obj = null;
						try {
							obj = new JSONObject(response);
							String code = obj.getString("code");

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

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				// FunCode "2" selects the user's own demand list.
				map.put("FunCode", "2");
				map.put("RELEASEPEOPLEID", mSpUtil.getUserId());
				map.put("USERKEY", mSpUtil.getUserPswd());
				map.put("TYPE", "1");  //固定为1
				// Asking for page 1 with up to 5000 items per page fetches, in practice, every
				// demand in one request, so no paging is done here.
				map.put("page", "1");  //当前页默认为1
				map.put("pageCount", "5000");// 每页存放的条数
				return map;
			}
		};
		strRequest.setTag("abcPost");
		Application.getRequestQueue().add(strRequest);
		// The dialog opens after the request is queued; both listeners close it.
		AppInfo.showDialog(mContext, "正在加载");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning from the detail screen shows fresh grab
		// counts. It also means a request is issued each time the fragment becomes visible.
		QueryGrabProduct();

	}

}
