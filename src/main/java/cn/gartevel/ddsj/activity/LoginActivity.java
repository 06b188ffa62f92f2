/*
 * Signs a user in: a tap on the login button trims and checks the phone and password fields, then
 * Login() posts them to the shared user servlet through the app's Volley queue. On a "0" code, the
 * reply's data object is copied field by field into the shared preference helper. The login flag
 * is then set, the push alias is set to the stored phone, and the screen closes. The two text
 * links instead open registration or password recovery and close this screen. Values captured in
 * onClick are read later by the request's getParams, so they must be set before Login() runs.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Trimmed phone from the last login tap; it is read by getParams and stored on success, like
	 * muser_pswd.
	 */
	private String muser_phone;
	private EditText user_phone;// 账号
	private TextView txt_registered;// 注册
	private Button login;// 登录
	private TextView txt_forget_pswd;// 忘记密码
	private EditText user_pswd;// 密码
	private String muser_pswd;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登陆", R.drawable.jiantou_zuo, -1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initView() {
		super.initView();
		txt_registered = (TextView) findViewById(R.id.txt_registered);
		login = (Button) findViewById(R.id.login);
		txt_forget_pswd = (TextView) findViewById(R.id.txt_forget_pswd);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_pswd = (EditText) findViewById(R.id.user_pswd);
	}

	@Override
	public void setListener() {
		super.setListener();
		txt_forget_pswd.setOnClickListener(this);
		txt_registered.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			muser_phone = user_phone.getText().toString().trim();
			muser_pswd = user_pswd.getText().toString().trim();
			// Both fields must be non-empty after trimming, so a password made only of spaces
			// counts as empty.
			if (TextUtils.isEmpty(muser_phone) || TextUtils.isEmpty(muser_pswd)) {
				showErrorDialog("请输入账号密码！");
			} else {
				Login();
			}
			break;
		case R.id.txt_registered:
			startActivity(new Intent(LoginActivity.this,
					RegisteredActivity.class));
			// The login screen is closed here, so the registration flow starts a new LoginActivity
			// when it completes.
			finish();
			break;
		case R.id.txt_forget_pswd:
			startActivity(new Intent(LoginActivity.this,
					FindPswdActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 登陆
	 */
	public void Login() {
		// Same endpoint as registration; the FunCode parameter set in getParams selects the
		// operation, here "4".
		String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
		StringRequest s = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Dismisses the progress dialog shown just before the request was queued,
						// whatever the reply holds.
						closeDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("code").equals("0")) {
								JSONObject data = jsonObject.getJSONObject("data");
								String userId = data.getString("USERID");
								mSpUtil.setUserId(userId);
								mSpUtil.setUserPswd(muser_pswd);
								mSpUtil.setUserPhone(muser_phone);
								// Optional fields are written only when present and non-null;
								// absent ones keep whatever an earlier login stored.
								if (!data.isNull("USERNICKNAME")) {
									mSpUtil.setUserNickName(data
											.getString("USERNICKNAME"));
								}
								if (!data.isNull("ADDRESS")) {
									mSpUtil.setUserAddstr(data
											.getString("ADDRESS"));
								}
								if (!data.isNull("LONGITUDE")) {
									mSpUtil.setLongItude(data
											.getString("LONGITUDE"));
								}
								if (!data.isNull("LATITUDE")) {
									mSpUtil.setLatItude(data
											.getString("LATITUDE"));
								}
								if (!data.isNull("AGE")) {
									mSpUtil.setBirthday(data.getString("AGE"));
								}
								if (!data.isNull("SEX")) {
									mSpUtil.setSex(data.getString("SEX"));
								}
								if (!data.isNull("TRUENAME")) {
									mSpUtil.setTrueName(data
											.getString("TRUENAME"));
								}
								if (!data.isNull("OCCUPATION")) {
									mSpUtil.setOCCUPATION(data
											.getString("OCCUPATION"));
								}
								if (!data.isNull("MERCHANTPHONE")) {
									mSpUtil.setMERCHANTPHONE(data
											.getString("MERCHANTPHONE"));
								}
								if (!data.isNull("MERCHANTNAME")) {
									mSpUtil.setMERCHANTNAME(data
											.getString("MERCHANTNAME"));
								}
								if (!data.isNull("MERCHANTADDR")) {
									mSpUtil.setMERCHANTADDR(data
											.getString("MERCHANTADDR"));
								}
								if (!data.isNull("USERHEADIMAGENAME")) {
									mSpUtil.setUSERHEADIMAGENAME(data
											.getString("USERHEADIMAGENAME"));
								} else {
									mSpUtil.setUSERHEADIMAGENAME("");
								}
								mSpUtil.setIsLogin(true);
								// The alias is read back from preferences, which now hold the
								// phone just sent.
								Application.getInstance().setAlias(
										mSpUtil.getUserPhone());
								finish();
							} else {
								showErrorDialog("登陆失败,请检查用户名跟密码");
							}

						} catch (JSONException e) {
							// A malformed reply only prints the trace; the dialog is already
							// closed and no message is shown.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialog();
						System.out.println(error + "");
						showToast("请检查网络");

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "4");
				map.put("PHONENO", muser_phone);
				map.put("USERKEY", muser_pswd);
				return map;
			}
		};
		// Same tag as the registration requests, so cancelling by this tag would drop any of them.
		s.setTag("abcPost");
		// Shown before queueing so that either listener's closeDialog has a dialog to dismiss.
		showDialog("登陆中...");
		Application.getRequestQueue().add(s);
	};
}
