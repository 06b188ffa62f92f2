/*
 * First registration step: the user enters a phone number, asks for an SMS code, types it in and
 * taps next. Get_PhoneKey posts the phone to the user servlet and, on success, starts a two-minute
 * countdown that locks the send button. Check_PhoneKey posts the phone and code and, on success,
 * hands the phone to RegisteredNextActivity. The agreement checkbox gates the next step, and the
 * countdown is cancelled on destroy. The phone that gets checked is the one saved when a code was
 * last requested, not the field's current text.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.ui.base.BaseActivity;
import cn.gartevel.ddsj.utils.AccessTools;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = RegisteredActivity.class.getSimpleName();
	private EditText mTelPhone;// 手机号
	private MyCount mc;
	private TextView user_agreement;
	private CheckBox cb;
	private Button mPhoneIndentifySend, reg_next;
	/**
	 * Starts true, so the next step works until the box is unchecked; it is updated by the
	 * checkbox listener.
	 */
	private Boolean isChecked = true;
	private EditText phonekey;
	private String userphone, phoneKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("注册", R.drawable.jiantou_zuo, -1);
		setRightImageResource(R.drawable.xiaoxi);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_registered);
	}

	@Override
	public void initView() {
		super.initView();
		mTelPhone = (EditText) findViewById(R.id.userphoto);
		reg_next = (Button) findViewById(R.id.reg_next);
		user_agreement = (TextView) findViewById(R.id.user_agreement);
		cb = (CheckBox) findViewById(R.id.cb);
		mPhoneIndentifySend = (Button) findViewById(R.id.PhoneIndentifySend);
		phonekey = (EditText) findViewById(R.id.phonekey);
	}

	@Override
	public void setListener() {
		super.setListener();
		reg_next.setOnClickListener(this);
		mPhoneIndentifySend.setOnClickListener(this);
		user_agreement.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
				isChecked = isCheck;
				String show = isCheck ? "选中了" : "取消了选中";
				Toast.makeText(RegisteredActivity.this, show,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.reg_next:
			// With the box unchecked, a tap on next does nothing and shows no message.
			if (isChecked) {
				Check_PhoneKey();
			}
			break;
		case R.id.PhoneIndentifySend:
			// Saved in a field because both requests' getParams read it later; Check_PhoneKey
			// reuses this value.
			userphone = mTelPhone.getEditableText().toString().trim();
			userPhone(userphone);
			break;
		case R.id.user_agreement:
			startActivity(new Intent(RegisteredActivity.this,
					UserAgreementActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Validates the number before asking for a code: empty text and numbers that
	 * AppInfo.isPhoneNumber rejects each show their own error dialog.
	 */
	public void userPhone(String s) {
		if (TextUtils.isEmpty(s)) {
			showErrorDialog("手机号不能为空");
		} else if (!AppInfo.isPhoneNumber(s)) {
			showErrorDialog("手机格式不正确");
		} else {
			Get_PhoneKey();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer update the button after the activity is gone.
		if (mc != null) {
			mc.cancel();
		}
	}

	/**
	 * 获取验证码
	 */
	private void Get_PhoneKey() {
		String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
		StringRequest s = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							// On "0" the countdown starts; on "4" the server's message is shown;
							// any other code is ignored with no feedback.
							if (code.equals("0")) {
								// Cancelling the old timer keeps two timers from writing to the
								// same button when a new code is requested.
								if (mc != null) {
									mc.cancel();
								}
								// 120000 ms in total, with a tick every 1000 ms: two minutes.
								mc = new MyCount(120000, 1000);
								mc.start();
							} else if (code.equals("4")) {
								String msg = jsonObject.getString("message");
								showErrorDialog(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "");
						showToast("请检查网络");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// FunCode selects the operation on the shared servlet; "1" is sent for the code
				// request.
				map.put("FunCode", "1");
				map.put("PHONENO", userphone);
				return map;
			}
		};
		s.setTag("abcPost");
		Application.getRequestQueue().add(s);
	}

	/**
	 * 验证验证码
	 */
	private void Check_PhoneKey() {
		String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
		StringRequest s = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("code").equals("0")) {
								Intent intent = new Intent();
								intent.setClass(mContext,
										RegisteredNextActivity.class);
								// Passes the verified phone, which RegisteredNextActivity reads as
								// the "phone" extra.
								intent.putExtra("phone", userphone);
								startActivity(intent);
								finish();
							} else {
								showToast("认证失败，请重新认证");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error + "");
						showToast("请检查网络");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "2");
				map.put("PHONENO", userphone);
				// The code is read when Volley builds the body, so it is the field's text at send
				// time.
				map.put("CODE", phonekey.getText().toString().trim());
				return map;
			}
		};
		s.setTag("abcPost");
		Application.getRequestQueue().add(s);
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds are truncated, and values below ten are zero-padded. For example, 9500
			// ms gives 9 and the label ends in "09秒", while 45000 ms gives "45秒".
			if (millisUntilFinished / 1000 < 10) {
				mPhoneIndentifySend.setText("重新发送0"
						+ millisUntilFinished / 1000 + "秒");
			} else {
				mPhoneIndentifySend.setText("重新发送"
						+ millisUntilFinished / 1000 + "秒");
			}
			// Re-applied on every tick; the button stays unclickable until onFinish.
			mPhoneIndentifySend.setClickable(false);
		}

		@Override
		public void onFinish() {
			mPhoneIndentifySend.setText("获取验证码");
			mPhoneIndentifySend.setClickable(true);
			// The text colour is set only here; ticks never change it.
			mPhoneIndentifySend.setTextColor(Color.WHITE);
		}
	}
}
