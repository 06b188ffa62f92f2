/*
 * Last registration step: it takes the verified phone from the "phone" extra, checks that both
 * password fields match, and posts the phone and first password to the user servlet. On a "0" code
 * it shows a toast, opens LoginActivity and closes itself. Other codes show a toast and keep the
 * screen open.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * 注册设置密码
 */
public class RegisteredNextActivity extends BaseActivity implements
		View.OnClickListener {
	private Button registered;
	private EditText muserpswd1;
	private EditText muserpswd2;
	private String mphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置密码", R.drawable.jiantou_zuo, -1);
		setRightImageResource(R.drawable.xiaoxi);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_registered_next);
	}

	@Override
	public void initView() {
		super.initView();
		registered = (Button) findViewById(R.id.registered);
		// Set by RegisteredActivity after the code check succeeded; null if the activity is
		// started without that extra.
		mphone = getIntent().getStringExtra("phone");
		muserpswd1 = (EditText) findViewById(R.id.et_pswd1);
		muserpswd2 = (EditText) findViewById(R.id.et_pswd2);
	}

	@Override
	public void setListener() {
		super.setListener();
		registered.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registered:
			String p1 = muserpswd1.getText().toString().trim();
			String p2 = muserpswd2.getText().toString().trim();
			// Only equality after trimming is checked, so two empty fields are equal and pass.
			if (p1.equals(p2)) {
				Registered();
			} else {
				showErrorDialog("两次输入密码要一样哦，亲");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 完成注册
	 */
	private void Registered() {
		String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
		StringRequest s = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						System.out.println(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								showToast("注册成功，请登录");
								// A new LoginActivity is started because the earlier one finished
								// itself when registration was opened.
								startActivity(new Intent(mContext, LoginActivity.class));
								finish();
								
							} else {
								Toast.makeText(mContext, "验证码申请失败", Toast.LENGTH_LONG).show();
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
				// FunCode "3" selects this operation on the servlet that the login and code
				// requests also use.
				map.put("FunCode", "3");
				map.put("PHONENO", mphone);
				// The password is read again at send time, so the sent value is the first field's
				// text at that moment.
				map.put("USERKEY", muserpswd1.getText().toString().trim());
				return map;
			}
		};
		s.setTag("abcPost");
		Application.getRequestQueue().add(s);
	}

}
