/*
 * Changes the user's password. It checks the three input fields and then posts the old and new
 * password, with the stored user id, to the user servlet. The click handler saves oldpswd and
 * mnewpswd into fields before calling UpdatePswd, because Volley reads them later when it builds
 * the request body. On success the new password is saved in preferences and the user is sent back
 * to login. This screen is finished.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class UpdatePswdActivity extends BaseActivity {

	private EditText old_pswd;
	private EditText new_pswd2;
	private EditText new_pswd1;
	private String oldpswd;
	private String mnewpswd;
	private Button updatepswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码", R.drawable.jiantou_zuo, -1);
		setRightImageResource(R.drawable.xiaoxi);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_updatepswd);
	}

	@Override
	public void initView() {
		super.initView();
		old_pswd = (EditText) findViewById(R.id.old_pswd);
		new_pswd1 = (EditText) findViewById(R.id.new_pswd1);
		new_pswd2 = (EditText) findViewById(R.id.new_pswd2);
		updatepswd = (Button) findViewById(R.id.btn_update);
		updatepswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oldpswd = old_pswd.getText().toString().trim();
				mnewpswd = new_pswd1.getText().toString().trim();
				String mnewpswd2 = new_pswd2.getText().toString().trim();
				// All three fields must be non-empty after trimming, and the two new entries must
				// match, before any request is sent.
				if (TextUtils.isEmpty(oldpswd) || TextUtils.isEmpty(mnewpswd) || TextUtils.isEmpty(mnewpswd2)) {
					showErrorDialog("数据不能为空！");
				} else {
					if (mnewpswd.equals(mnewpswd2)) {
						UpdatePswd();
					} else {
						showErrorDialog("两次密码输入不一致");
					}

				}
			}
		});
	}

	// 修改密码接口
	private void UpdatePswd() {
		String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				closeDialog();
				try {
					// 转化成json 对象返回
					JSONObject jsonObject = new JSONObject(response);
					// 得到修改状态码，判断是否修改成功
					String codestr = jsonObject.getString("code");
					// Only code "0" counts as success. Every other code is reported as a wrong old
					// password.
					if (codestr.equals("0")) {
						// 密码修改成功
						mSpUtil.setUserPswd(mnewpswd);
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						startActivity(intent);
						showToast("密码修改成功，请重新登录");
						// Finishing after starting LoginActivity removes this screen, so going
						// back will not return to the password form.
						finish();
					} else {
						showErrorDialog("原始密码输入错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeDialog();
				System.out.println("" + error);
				showToast("请检查网络");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FunCode", "5");
				// USERID comes from preferences, so a user must already be logged in.
				map.put("USERID", mSpUtil.getUserId());
				map.put("Oldkey", oldpswd);
				map.put("NewKey", mnewpswd);
				return map;
			}

		};
		request.setTag("abcPost");
		// Volley请求队列中 显示对话框
		showDialog("登陆中...");
		// 将请求加入队列
		Application.getRequestQueue().add(request);
	}
}
