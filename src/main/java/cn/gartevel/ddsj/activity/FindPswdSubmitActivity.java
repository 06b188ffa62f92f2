/*
 * Sets a new password for the phone number verified on the previous screen. The number arrives as
 * the "phone" intent extra and is read in initView. Submitting requires a non-empty first field
 * that equals the second after trimming. It then posts function code 8 with the phone and new
 * password to the user servlet. A "0" reply sends the user to LoginActivity and closes this
 * screen.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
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

public class FindPswdSubmitActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Phone number from the "phone" extra. It is null if this screen is started without that
	 * extra.
	 */
	private String mphone;
	private EditText pswd1, pswd2;
	private Button find_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置密码", R.drawable.jiantou_zuo, -1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_findpswdsubmit);
	}

	@Override
	public void initView() {
		super.initView();
		// Read here rather than at submit time because getParams sends this field as PHONENO.
		mphone = getIntent().getStringExtra("phone");
		find_submit = (Button) findViewById(R.id.find_submit);
		find_submit.setOnClickListener(this);
		pswd1 = (EditText) findViewById(R.id.pswd1);
		pswd2 = (EditText) findViewById(R.id.pswd2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_submit:
			// Only pswd1 is tested for emptiness. Because the next branch requires an exact match,
			// an empty pswd2 can never pass.
			if (TextUtils.isEmpty(pswd1.getText().toString().trim())) {
				showErrorDialog("数据不能为空");
			} else if (pswd1.getText().toString().trim()
					.equals(pswd2.getText().toString().trim())) {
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
	 * 提交新密码
	 */
	private void Registered() {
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
							// Only code "0" counts as success. Every other code shows a long toast
							// and keeps the user here to retry.
							if (code.equals("0")) {
								showToast("密码修改成功，请登录");
								// The next screen is started before finish, so the stack is left
								// with LoginActivity instead of this form.
								startActivity(new Intent(mContext, LoginActivity.class));
								finish();
							} else {
								Toast.makeText(mContext, "验证码申请失败", Toast.LENGTH_LONG)
										.show();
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
			// USERKEY carries the trimmed first password field, matching what the comparison in
			// onClick approved.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("FunCode", "8");
				params.put("PHONENO", mphone);
				params.put("USERKEY", pswd1.getText().toString().trim());
				return params;
			}
		};
		sr.setTag("abcPost");
		Application.getRequestQueue().add(sr);

	}
}
