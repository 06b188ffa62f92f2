/*
 * Opened from a push notification to show one merchant product's details. onCreate clears all
 * notifications and prepares a sound. It reads MERCHANTPRODUCTID from the "extras" JSON, binds the
 * views, then posts function code 12 with the stored user id and password. A "0" reply is passed
 * through mHandler, which fills the text fields and loads the first image. onResume restarts the
 * sound on every showing, and onDestroy releases the player.
 */
package cn.gartevel.ddsj.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushShowActivity extends Activity {
	/* 用户名 */
	private TextView mName;
	/* 用户电话 */
	private TextView mPhone;
	/* 用户地址 */
	private TextView mAddress;
	/*
	 * 用户商品名称
	 */
	private TextView mProductName;
	/**
	 * 用户商品说明
	 */
	private TextView mProundExplain;
	/**
	 * 商品图片
	 */
	private ImageView mProductShow;
	/**
	 * 跳到拨打电话界面
	 */
	private Button mToPhone;
	// 图片
	private String strtemp;
	/**
	 * Taken from the Application in initViews. It must be set before getParams runs, because that
	 * method reads the user id and password from it.
	 */
	private SharePreferenceUtil mSpUtil;
	/**
	 * Product id sent with the request. It stays null if the extras string cannot be parsed as
	 * JSON.
	 */
	private String id = null;
	private SoundPool soundPool;
    private MediaPlayer mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.clearAllNotifications(this);
		setContentView(R.layout.activity_jpushshow);
		
		// Loaded once here. onResume restarts it and onDestroy releases it.
		mp = MediaPlayer.create(this, R.raw.qiang);
		
		// initData and initViews must both run before the request, because getParams reads id and
		// mSpUtil.
		initData();
		initViews();
		MerchantProductServlet();
	}

	public String getStrtemp() {
		return strtemp;
	}

	public void setStrtemp(String strtemp) {
		this.strtemp = strtemp;
	}

	private void initData() {
		String str = getIntent().getStringExtra("extras");
		try {
			// optString yields an empty string rather than throwing when the key is absent.
			id = new JSONObject(str).optString("MERCHANTPRODUCTID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		mSpUtil = Application.getInstance().getSpUtil();
		mName = (TextView) findViewById(R.id.name);
		mPhone = (TextView) findViewById(R.id.phone);
		mAddress = (TextView) findViewById(R.id.address);
		mProductName = (TextView) findViewById(R.id.productname);
		mProundExplain = (TextView) findViewById(R.id.productexplain);
		mProductShow = (ImageView) findViewById(R.id.product_show);
		mToPhone = (Button) findViewById(R.id.to_phone);
		mToPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用系统拨号界面
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel://"+mPhone.getText().toString().trim()));
				startActivity(intent);
			}
		});
	}

	private void MerchantProductServlet() {
		String accessaddress = AccessTools.getCommonIP()
				+ "/DDSJ/merchantproductServlet";
		StringRequest sr = new StringRequest(Method.POST, accessaddress,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							// Replies with any code other than "0" are dropped, leaving the
							// layout's default texts.
							if (code.equals("0")) {
								// 那正确的直接在主页面显示信息
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 0;
								// The whole reply object is passed on, and the handler reads its
								// "data" member.
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("" + error);
					}
				}) {
			// Sends the logged-in merchant's credentials along with the product id taken from the
			// push extras.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("FunCode", "12");
				params.put("MERCHANTID", mSpUtil.getUserId());
				params.put("USERKEY", mSpUtil.getUserPswd());
				params.put("MERCHANTPRODUCTID", id);
				return params;
			}
		};
		sr.setTag("abcPost");
		Application.getRequestQueue().add(sr);
	}

	/**
	 * Handles what 0 only. Each text field is updated just when its key is present and not JSON
	 * null.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONObject jsondata = obj.getJSONObject("data");
					if (!jsondata.isNull("CONTACTPERSONNAME")) {
						mName.setText(jsondata.getString("CONTACTPERSONNAME"));
					}
					if (!jsondata.isNull("MERCHANTPHONE")) {
						mPhone.setText(jsondata.getString("MERCHANTPHONE"));
					}
					if (!jsondata.isNull("MERCHANTADDR")) {
						mAddress.setText(jsondata.getString("MERCHANTADDR"));
					}
					if (!jsondata.isNull("BRAND")) {
						mProductName.setText(jsondata.getString("BRAND"));
					}
					if (!jsondata.isNull("PRODUCTINTRODUCTION")) {
						mProundExplain.setText(jsondata
								.getString("PRODUCTINTRODUCTION"));
					}
					if (!jsondata.isNull("MERCHANTIMAGE")) {
						strtemp = jsondata.getString("MERCHANTIMAGE").toString();
					}
					if (strtemp != null) {
						strtemp.subSequence(strtemp.length(), strtemp.length());
						// 把字符串strtemp按照,分割成字符串数组
						String str[] = strtemp.split(",");
						List<String> imgpath = new ArrayList<String>();
						for (int k = 0; k < str.length; k++) {
							imgpath.add(str[k]);
						}
						if (imgpath != null) {
							Application.getInstance().getImageLoader()
									.displayImage(AccessTools.getCommonIP()+"/"
											+ imgpath.get(0), mProductShow);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	

	@Override
	protected void onDestroy() {
		// Releasing the player frees its resources. It cannot be used after this.
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	protected void onResume() {
		 // Runs right after onCreate and again on every return to this screen. stop followed by
		 // prepare resets the player, so each time the sound plays from the start.
		 if(mp != null){
		 try {
		 mp.stop();
		 mp.prepare();
		 } catch (IllegalStateException e) {
		 e.printStackTrace();
		 } catch (IOException e) {
		 e.printStackTrace();
		 }
		 mp.start();
		 }
		super.onResume();
	}
}
