/*
 * Collects a product listing from four text fields and posts it to the server through the app-wide
 * Volley queue when the release button is pressed. The click handler first reads the stored login
 * flag and sends users who are not logged in to the login screen. It then requires all four
 * trimmed fields to be non-empty before calling ReleaseDemand. ReleaseDemand builds a POST whose
 * form values come from the views and the shared preference store, shows a loading dialog, and
 * closes it in either the success or the error callback. Only a response whose code is "0" clears
 * the form.
 */
package cn.gartevel.ddsj.fragment.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.activity.LoginActivity;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment {
    private final String TAG = ProductFragment.class.getSimpleName();

    // 上下文
    private Context mcontext;

    //商品关键词
    private EditText mProductKeyword;
    //商品内容
    private EditText mProductContent;
    //联系电话
    private EditText mContactPhone;
    //价格
    private  EditText mPrice;

    private Button mRelease;

    //用户登录信息SharePreference
    private SharePreferenceUtil mSpUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, null);
        // The activity is kept as the context for every dialog, toast and intent below, so these
        // calls assume the fragment is still attached.
        mcontext = getActivity();
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Must be assigned before any click, because both the click handler and getParams read
        // login data from it.
        mSpUtil = Application.getInstance().getSpUtil();
        mProductKeyword = (EditText) view.findViewById(R.id.product_keyword);
        mProductContent = (EditText) view.findViewById(R.id.product_explain);
        mContactPhone = (EditText) view.findViewById(R.id.merchant_phone);
        mPrice = (EditText) view.findViewById(R.id.et_pround_price);
        mRelease = (Button) view.findViewById(R.id.btn_release);
        mRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read on each click rather than once, so a login made on
                // LoginActivity takes effect on the next press without recreating the fragment.
                boolean isLogin = mSpUtil.getIsLogin();
                if (isLogin) {
                    // Trimming makes whitespace-only input count as empty. For example, a price of
                    // "  " fails the check and shows the error dialog instead of sending.
                    if (!TextUtils.isEmpty(mProductKeyword.getText().toString().trim())
                            && !TextUtils.isEmpty(mProductContent.getText().toString().trim())
                            && !TextUtils.isEmpty(mContactPhone.getText().toString().trim())
                            && !TextUtils.isEmpty(mPrice.getText().toString().trim())) {
                        ReleaseDemand();
                    }else {
                        AppInfo.showErrorDialog(mcontext, "数据不能为空");
                    }
                }else {
                    Toast.makeText(mcontext, "检查到您未登录，请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(mcontext,LoginActivity.class));
                }
            }

        });
    }

    private void ReleaseDemand() {
        // The endpoint is the shared server address with the servlet path appended.
        String urlPost = AccessTools.getCommonIP()+"/DDSJ/UserNeedproductServlet";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlPost,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // The dialog is closed before parsing, so it disappears even if the body
                        // is not valid JSON.
                        AppInfo.closeDialog();
                        System.out.println("json ==" +json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Any code other than "0" leaves the fields untouched and shows
                            // nothing. A body without "code" makes getString throw, and that is
                            // caught below.
                            if (jsonObject.getString("code").equals("0")) {
                                AppInfo.showErrorDialog(mcontext, "发布成功，在可历史发布中查看");
                                mProductKeyword.setText("");
                                mProductContent.setText("");
                                mContactPhone.setText("");
                                mPrice.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every network or HTTP failure ends up here and is reported only as a generic
                // network message.
                AppInfo.closeDialog();
                System.out.println("" +volleyError);
                Toast.makeText(mcontext, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {//POST参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // FunCode, RELEASEADDRCODE and TYPE are fixed values that are sent unchanged with
                // every listing.
                params.put("FunCode", "1");
                params.put("RELEASEPEOPLEID", mSpUtil.getUserId());
                params.put("USERKEY", mSpUtil.getUserPswd());
                params.put("RELEASEADDRCODE", "310113");
                params.put("KEYWORD", mProductKeyword.getText().toString().trim());
                params.put("CONTENT", mProductContent.getText().toString().trim());
                params.put("PHONE", mContactPhone.getText().toString().trim());
                params.put("PRICE", mPrice.getText().toString().trim());
                params.put("TYPE", "1");
                return params;
            }
        };
        // Tagging the request lets it be cancelled as a group through the queue's cancelAll with
        // the same tag.
        stringRequest.setTag("abcPost");
        Application.getRequestQueue().add(stringRequest);
        // The dialog is opened after the request is queued. Each callback closes it exactly once.
        AppInfo.showDialog(mcontext, "正在加载");
    }
}
