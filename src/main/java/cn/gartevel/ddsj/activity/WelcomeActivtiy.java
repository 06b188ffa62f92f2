/*
 * Splash screen that waits 1.5 seconds on a background thread and then either logs in with the
 * saved phone and key or, without a connection, opens MainActivity marked as logged out. The
 * Volley reply copies the returned user fields into the shared SharePreferenceUtil and posts
 * message 1 (success) or 2 (failure) to mHandler. The handler then does the navigation on the main
 * thread. JPush is told of every resume and pause.
 */
package cn.gartevel.ddsj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.gartevel.ddsj.R;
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

/**
 * @ClassName: WelcomeActivtiy
 * @Description: 欢迎页
 */
public class WelcomeActivtiy extends Activity {

    private final String TAG = WelcomeActivtiy.class.getSimpleName();

    /**
     * Read from the Application singleton while the activity is being constructed, so that
     * instance must already exist by then.
     */
    private SharePreferenceUtil mSpUtil = Application.getInstance().getSpUtil();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;

        // The sleep and the connectivity check run off the main thread so the welcome layout can
        // be drawn meanwhile.
        new Thread(initDataRunnable).start();
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there
     * whichever thread posts to it; both codes open MainActivity and finish this screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // The push alias is set only after a successful login, using the same stored phone
                // that was sent as PHONENO.
                Application.getInstance().setAlias(mSpUtil.getUserPhone());
                Intent i = new Intent(WelcomeActivtiy.this, MainActivity.class);
                startActivity(i);
                WelcomeActivtiy.this.finish();
                break;
            case 2:
                // Any failed login clears the flag, so the stored state reads as logged out before
                // MainActivity starts.
                mSpUtil.setIsLogin(false);
                Intent i2 = new Intent(WelcomeActivtiy.this, MainActivity.class);
                startActivity(i2);
                WelcomeActivtiy.this.finish();
                break;

            default:
                break;
            }
        };
    };

    private Runnable initDataRunnable = new Runnable() {
        public void run() {
            try {
                // Gives the splash at least 1500 ms; when online, navigation waits a further
                // network round trip.
                Thread.sleep(1500);
                if (AppInfo.checkConnection(mContext)) {
                    Login();
                } else {
                    mSpUtil.setIsLogin(false);
                    Intent i2 = new Intent(WelcomeActivtiy.this, MainActivity.class);
                    startActivity(i2);
                    WelcomeActivtiy.this.finish();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * Queues a form POST with FunCode "4" to the common host plus the servlet path; only the
     * queueing happens on the calling thread.
     */
    private void Login() {
        String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
        StringRequest myReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // Only the string "0" counts as success; a missing "code" key throws and ends
                    // in message 2 through the catch.
                    if (code.equals("0")) {
                        JSONObject info = obj.getJSONObject("data");
                        // "data" and "USERID" are required: if either is absent the exception is
                        // thrown before setIsLogin(true), so the flag is never set.
                        String userid = info.getString("USERID");
                        mSpUtil.setIsLogin(true);

                        mSpUtil.setUserId(userid);
                        // Phone and key are written back with the values just read, so their
                        // content does not change here.
                        mSpUtil.setUserPswd(mSpUtil.getUserPswd());
                        mSpUtil.setUserPhone(mSpUtil.getUserPhone());
                        // Optional fields are overwritten only when present and not JSON null;
                        // otherwise the earlier stored value is kept.
                        if (!info.isNull("USERNICKNAME")) {
                            mSpUtil.setUserNickName(info.getString("USERNICKNAME"));
                        }
                        if (!info.isNull("ADDRESS")) {
                            mSpUtil.setUserAddstr(info.getString("ADDRESS"));
                        }
                        if (!info.isNull("LONGITUDE")) {
                            mSpUtil.setLongItude(info.getString("LONGITUDE"));
                        }
                        if (!info.isNull("LATITUDE")) {
                            mSpUtil.setLatItude(info.getString("LATITUDE"));
                        }
                        if (!info.isNull("AGE")) {
                            mSpUtil.setBirthday(info.getString("AGE"));
                        }
                        if (!info.isNull("SEX")) {
                            mSpUtil.setSex(info.getString("SEX"));
                        }
                        if (!info.isNull("TRUENAME")) {
                            mSpUtil.setTrueName(info.getString("TRUENAME"));
                        }
                        if (!info.isNull("OCCUPATION")) {
                            mSpUtil.setOCCUPATION(info.getString("OCCUPATION"));
                        }
                        if (!info.isNull("MERCHANTPHONE")) {
                            mSpUtil.setMERCHANTPHONE(info.getString("MERCHANTPHONE"));
                        }
                        if (!info.isNull("MERCHANTNAME")) {
                            mSpUtil.setMERCHANTNAME(info.getString("MERCHANTNAME"));
                        }
                        if (!info.isNull("MERCHANTADDR")) {
                            mSpUtil.setMERCHANTADDR(info.getString("MERCHANTADDR"));
                        }
                        // Unlike the other optional fields, the head image name is reset to ""
                        // when missing, so no earlier stored value survives.
                        if (!info.isNull("USERHEADIMAGENAME")) {
                            mSpUtil.setUSERHEADIMAGENAME(info.getString("USERHEADIMAGENAME"));
                        }else{
                            mSpUtil.setUSERHEADIMAGENAME("");
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors also lead to message 2, so the user still reaches
                // MainActivity.
                mHandler.sendEmptyMessage(2);
                System.out.println("" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Read when Volley builds the body, so the values come from preferences at send
                // time.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("FunCode", "4");
                hashMap.put("PHONENO", mSpUtil.getUserPhone());
                hashMap.put("USERKEY", mSpUtil.getUserPswd());
                return hashMap;
            }
        };

        // The tag lets queued requests be cancelled as a group with RequestQueue.cancelAll.
        myReq.setTag("abcPost");
        Application.getRequestQueue().add(myReq);
    }

    @Override
    public void onResume() {
        super.onResume();
        // JPush resume and pause calls are kept in pairs with the activity lifecycle.
        JPushInterface.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }
}
