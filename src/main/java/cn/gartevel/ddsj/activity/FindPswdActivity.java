/*
 * Lets a user recover a password by phone number in two server calls on the same endpoint. Tapping
 * the send-key button checks the number's format and posts function code 6. On success, a
 * 120-second countdown starts on that button. Tapping next requires both the phone and the typed
 * code, then posts function code 7 with them. If that succeeds, the phone number is handed to
 * FindPswdSubmitActivity and this screen closes. The mc timer is the only state shared between the
 * request callback, the timer ticks and onDestroy.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.ui.base.BaseActivity;
import cn.gartevel.ddsj.utils.AccessTools;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPswdActivity extends BaseActivity implements View.OnClickListener  {
	/* 下一步 */
	private Button mnext;
	/* 电话号码框 */
	private EditText ed_phone;
	/* 接收验证码 */
	private Button sendkey;
	// 记录获取验证码的label
	private MyCount mc;
	private EditText pkey;
    /**
     * Holds the server's data field from a successful send-key reply. Checking the code is left to
     * the server through function code 7.
     */
    private String phoneKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("找回密码", R.drawable.jiantou_zuo, -1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_findpswd);
	}

	@Override
	public void initView() {
		super.initView();
		mnext = (Button) findViewById(R.id.reg_next);
		mnext.setOnClickListener(this);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		sendkey = (Button) findViewById(R.id.sendkey);
		sendkey.setOnClickListener(this);
		pkey = (EditText) findViewById(R.id.pkey);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.sendkey:
			userPhone(ed_phone.getText().toString().trim());
			break;
		case R.id.reg_next:
			// Only emptiness is checked here. The phone format is validated only when a code is
			// requested.
			if (!TextUtils.isEmpty(ed_phone.getText().toString().trim())
					&& !TextUtils.isEmpty(pkey.getText().toString().trim())) {// 判断电话和验证码不能为空
				Check_PhoneKey();
			} else {
				showErrorDialog("数据不能为空");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Empty input and a badly formatted number each get their own error dialog, and no request is
	 * sent for either. Only a number accepted by AppInfo.isPhoneNumber reaches the server.
	 */
	public void userPhone(String userphone) {
		if (TextUtils.isEmpty(userphone)) {
			showErrorDialog("手机号不能为空");
		} else if (!AppInfo.isPhoneNumber(userphone)) {
			showErrorDialog("手机格式不正确");
		} else {
			Get_PhoneKey();
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void Get_PhoneKey() {
		// Posts function code 6 with the phone number. Volley calls the listeners later, so this
		// method returns before any reply arrives.
		String accessaddress = AccessTools.getCommonIP()+"/DDSJ/UserServlet";
		StringRequest sr = new StringRequest(Method.POST, accessaddress,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							// Code "0" restarts the countdown. Code "4" shows the server's
							// message. Any other code, or unparsable JSON, changes nothing
							// visible.
							if (code.equals("0")) {
								// An earlier timer is cancelled first so two timers never write to
								// the same button.
								if (mc != null) {
									mc.cancel();
								}
								// 120 000 ms with a 1 000 ms interval gives about 120 ticks,
								// roughly one label update per second.
								mc = new MyCount(120 * 1000, 1000);
								mc.start();
								phoneKey = jsonObject.getString("data");
							} else if(code.equals("4")){
								showErrorDialog(jsonObject.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("" + error);
						showToast("请检查网络");
					}
				}) {
			// Runs when the request is built for sending, so it reads whatever is in the phone box
			// at that moment, not at the time of the tap.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("FunCode", "6");
				params.put("PHONENO", ed_phone.getText().toString().trim());
				return params;
			}
		};
		sr.setTag("abcPost");
		Application.getRequestQueue().add(sr);

	}

	private void Check_PhoneKey() {
		// Posts function code 7 with the phone and the trimmed code. A code other than "0" is
		// shown as a wrong code.
		String accessaddress = AccessTools.getCommonIP()+"/DDSJ/UserServlet";
		StringRequest sr = new StringRequest(Method.POST, accessaddress,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								Intent intent = new Intent();
								// The phone number travels as the "phone" extra, which
								// FindPswdSubmitActivity needs as its only record of whose
								// password to reset.
								intent.setClass(mContext, FindPswdSubmitActivity.class);
								intent.putExtra("phone", ed_phone.getText().toString().trim());
								startActivity(intent);
								// Finishing means Back from the next screen skips this one.
								finish();
							} else{
								showErrorDialog("验证码错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("" + error);
						showToast("请检查网络");
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("FunCode", "7");
				params.put("PHONENO", ed_phone.getText().toString().trim());
				params.put("CODE", pkey.getText().toString().trim());
				return params;
			}
		};
		sr.setTag("abcPost");
		Application.getRequestQueue().add(sr);

	}

	/**
	 * Keeps sendkey disabled and shows the seconds left, padding single digits with a zero. For
	 * example, 9 500 ms left gives 9500/1000 = 9, shown as "重新发送09秒", while 15 000 ms gives
	 * "重新发送15秒".
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished / 1000 < 10) {
				sendkey.setText("重新发送0" + millisUntilFinished / 1000 + "秒");
			} else {
				sendkey.setText("重新发送" + millisUntilFinished / 1000 + "秒");
			}

			sendkey.setClickable(false);
		}

		@Override
		public void onFinish() {
			// Restores the label and clickability so a new code can be requested.
			sendkey.setText("获取验证码");
			sendkey.setClickable(true);
			sendkey.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer no longer updates the button after the activity is
		// gone.
		if (mc != null) {
			mc.cancel();
		}
	}

}
