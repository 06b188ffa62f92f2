/*
 * Fragment that lists the current user's released service requests. Each resume and each
 * pull-to-refresh calls QueryGrabProduct, which posts a Volley request carrying the user id and
 * key from shared preferences. A successful reply (code "0") is passed as a JSONObject to the
 * handler, which rebuilds the list of ReleaseProduct entries and installs a new adapter. Tapping a
 * row opens HistoryReleaseDatasActivity with that entry. The handler and the click listener share
 * the same list, so a row position is also an index into it.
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

public class HistoryReleaseServiceActivity extends Fragment {
	private final String TAG = HistoryReleaseProundActivity.class.getSimpleName();
	private Context mContext;
	private ProductListAdapter listAdapter;
	/**
	 * Backing data for the adapter. The handler clears and refills it on each reply, and the click
	 * listener reads it by row position.
	 */
	private ArrayList<ReleaseProduct> list;
	private ListView hr_listview;
	private SharePreferenceUtil mSpUtil;
	private RefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_historyreleaseservice, null);
		mContext = getActivity();
		mSpUtil = Application.getInstance().getSpUtil();
		// Created before initViews so the click listener and the handler never see a null list.
		list = new ArrayList<>();
		initViews(rootView);
		return rootView;
	}

	private void initViews(View view) {
		hr_listview = (ListView) view.findViewById(R.id.hr_listview);
		hr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight onto list because the adapter is built from this same
				// list.
				ReleaseProduct product = list.get(position);
				Intent intent = new Intent();
				intent.setClass(mContext, HistoryReleaseDatasActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the row under the "grab" extra and the flag value
				// "101".
				bundle.putSerializable("grab", product);
				intent.putExtras(bundle);
				intent.putExtra("flag", "101");
				startActivity(intent);
			}
		});
		refreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				 // Waits 2000 ms, starts a new query and ends the refresh animation at once. The
				 // animation stops before the network reply arrives, and the rows update later
				 // through the handler.
				 new Handler().postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                	QueryGrabProduct();
		                    refreshLayout.refreshComplete();
		                }
		            }, 2000);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				  // Allows the pull only when the content cannot scroll further up.
				  return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the fragment. Only what == 0 is handled; other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Clearing first makes each reply replace the previous rows instead of adding to
				// them.
				list.clear();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray data = obj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject info = data.getJSONObject(i);
						ReleaseProduct product = new ReleaseProduct();
						// isNull is true both for a missing key and for a JSON null. Such fields
						// are skipped and keep the ReleaseProduct defaults.
						if (!info.isNull("BRAND")) {
							product.setBRAND(info.getString("BRAND"));
						}
						if (!info.isNull("HIGHPRICE")) {
							product.setHIGHPRICE(info.getString("HIGHPRICE"));
						}
						if (!info.isNull("LOWPRICE")) {
							product.setLOWPRICE(info.getString("LOWPRICE"));
						}
						if (!info.isNull("CONTENT")) {
							product.setCONTENT(info.getString("CONTENT"));
						}
						if (!info.isNull("GRABCOUNT")) {
							product.setGRABCOUNT(info.getString("GRABCOUNT"));
						}
						if (!info.isNull("KEYWORD")) {
							product.setKEYWORD(info.getString("KEYWORD"));
						}
						if (!info.isNull("PHONE")) {
							product.setPHONE(info.getString("PHONE"));
						}
						if (!info.isNull("PRICE")) {
							product.setPRICE(info.getString("PRICE"));
						}
						if (!info.isNull("RELEASEDATE")) {
							product.setRELEASEDATE(info.getString("RELEASEDATE"));
						}
						if (!info.isNull("SERVICEADDR")) {
							product.setSERVICEADDR(info.getString("SERVICEADDR"));
						}
						if (!info.isNull("SERVICETIME")) {
							product.setSERVICETIME(info.getString("SERVICETIME"));
						}
						if (!info.isNull("USERNEEDPRODUCTID")) {
							product.setUSERNEEDPRODUCTID(info
									.getString("USERNEEDPRODUCTID"));
						}
						if (!info.isNull("RELEASEPEOPLEID")) {
							product.setRELEASEPEOPLEID(info
									.getString("RELEASEPEOPLEID"));
						}
						list.add(product);
					}
					// A fresh adapter is set on every reply instead of notifying the old one of
					// the change.
					listAdapter = new ProductListAdapter(list,
							getActivity());
					hr_listview.setAdapter(listAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Sends a POST to the common server address plus the servlet path and only reports the result
	 * through the handler. Failures are printed and leave the current rows unchanged.
	 */
	private void QueryGrabProduct() {
		String url = AccessTools.getCommonIP()
				+ "/DDSJ/UserNeedproductServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							// getString throws when "code" is absent, and the catch below swallows
							// it. Any code other than "0" is dropped silently.
							if (jsonObject.getString("code").equals("0")) {
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 0;
								// Volley's default delivery already runs this listener on the main
								// thread. Posting to the handler defers the parsing to a later
								// pass of that looper.
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						System.out.println(volleyError + "");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "2");
				map.put("RELEASEPEOPLEID", mSpUtil.getUserId());
				map.put("USERKEY", mSpUtil.getUserPswd());
				map.put("TYPE", "2");
				map.put("page", "1");
				map.put("pageCount", "5000");
				return map;
			}
		};
		// The tag lets the shared queue cancel this request by the name "abcPost".
		request.setTag("abcPost");
		Application.getRequestQueue().add(request);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Querying on every resume reloads the rows after returning from the detail screen.
		QueryGrabProduct();
	}
}
