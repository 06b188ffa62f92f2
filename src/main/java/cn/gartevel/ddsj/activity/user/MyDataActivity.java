/*
 * Shows a merchant's profile, filled from values stored through mSpUtil, and lets the user edit it
 * after tapping the right title, which flips isEdit between read-only and edit mode. In edit mode,
 * sex comes from a bottom popup, birthday from a date dialog, address from AddressSelectActivity,
 * and the avatar from the camera or gallery through onUpLoad and onActivityResult, which leave the
 * picked image in file. Tapping the title again leaves edit mode and calls UpdataData, which posts
 * the fields and image. On a success code, mHandler runs Login, which fetches the profile again,
 * overwrites the stored values and finishes the activity. imagePath and mSavePath survive
 * recreation through the saved-instance Bundle, because the camera result needs imagePath.
 */
package cn.gartevel.ddsj.activity.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.comon.AppInfo;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.ui.base.BaseActivity;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.Api;
import cn.gartevel.ddsj.utils.ImageUtil;
import cn.gartevel.ddsj.utils.ImgUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家个人信息界面
 */
public class MyDataActivity extends BaseActivity implements View.OnClickListener {
    public static final int DA_REQUEST = 200;
    public static final int FILECHOOSER_RESULTCODE = 1;
    private final String TAG = MyDataActivity.class.getSimpleName();
    private RelativeLayout mSexLayout;
    private RelativeLayout mAddressLayout;
    private RelativeLayout mBirthdayLayout;
    /**
     * Edit-mode flag, toggled only by the right-title click; onResume reads it to restore which
     * rows accept clicks.
     */
    private boolean isEdit = false;
    private ImageView iv_nickname;
    private ImageView mHeadView;
    private ImageView iv_truename;
    private ImageView iv_sex;
    private ImageView iv_phone;
    private ImageView mThisaddressimg;
    private ImageView mBirthdayImage;
    private EditText user_nickname;
    private EditText et_phone;
    private EditText et_name;
    private View mPopParentView;
    private Button mPopCancelView;
    private ListView mSelectList;
    private View mPopView;
    private RelativeLayout mLayoutPopRoot;
    private RelativeLayout mLayoutPopChild;
    private PopupWindow mPopupWindow;
    /**
     * Rows for the sex popup's SimpleAdapter, each keyed by "sex"; index 0 is male and index 1 is
     * female, the order onItemClick relies on.
     */
    private List<Map<String, Object>> dataSex = new ArrayList<Map<String, Object>>();
    private TextView tv_sex, mThisaddressview, mBirthdayView;
    private int sex;
    public static final int RG_REQUEST = 100;
    private long count = -1;
    /**
     * Stays empty until the head view is tapped with external storage mounted; a non-empty value
     * is the condition under which leaving edit mode submits the update.
     */
    private String mSavePath = "";
    private boolean isHasSDcard = true;
    private Bitmap img;
    /**
     * Avatar file attached to the update request as "Headimages"; set only by a successful camera
     * or gallery result, and left null otherwise, so no image is sent.
     */
    private File file;
    /**
     * Birthday in the year/month/day label form built in onDateSet, before AppInfo.DateFormat
     * converts it for storage.
     */
    private String birthday;

    /**
     * 要打开的文件类型
     */
    private int fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is recreated, for example after the camera
        // activity took the foreground. Restoring imagePath here lets the REQ_CAMERA result still
        // find the photo file.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
            mSavePath = savedInstanceState.getString("mSavePath");
        }
        setTitle("商家信息", R.drawable.jiantou_zuo, -1);
        setTvRightTitle("编辑", -1, 14);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
        outState.putString("mSavePath", mSavePath);
    }

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_mydata);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // setOnClickListener marks a view clickable, so this re-applies the current mode after
        // registration and after every resume. Read-only rows therefore stay inert until the user
        // enters edit mode.
        if (isEdit == false) {
            mSexLayout.setClickable(false);
            mBirthdayLayout.setClickable(false);
            mAddressLayout.setClickable(false);
            mHeadView.setClickable(false);
        } else {
            mSexLayout.setClickable(true);
            mBirthdayLayout.setClickable(true);
            mAddressLayout.setClickable(true);
            mHeadView.setClickable(true);
        }

    }

    @Override
    public void initView() {
        super.initView();
        mSexLayout = (RelativeLayout) findViewById(R.id.rl_account_sex);
        mAddressLayout = (RelativeLayout) findViewById(R.id.rl_thisaddress);
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_account_birthday);

        iv_nickname = (ImageView) findViewById(R.id.iv_nickname);
        mHeadView = (ImageView) findViewById(R.id.iv_head);
        iv_truename = (ImageView) findViewById(R.id.iv_truename);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        mBirthdayImage = (ImageView) findViewById(R.id.iv_birthday);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        mThisaddressimg = (ImageView) findViewById(R.id.iv_thisaddress);

        user_nickname = (EditText) findViewById(R.id.user_nickname);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        mBirthdayView = (TextView) findViewById(R.id.tv_user_birthday);
        mThisaddressview = (TextView) findViewById(R.id.tv_thisaddress);
        //loadData
        user_nickname.setText(mSpUtil.getUserNickName());
        et_name.setText(mSpUtil.getTrueName());
        et_phone.setText(mSpUtil.getUserPhone());
        System.out.println("性别：" + mSpUtil.getSex());
        // Stored sex codes map "1" to the male label and "2" to the female label; any other value
        // leaves tv_sex with whatever text the layout gives it.
        if (mSpUtil.getSex().equals("1")) {
            tv_sex.setText("男");
        }
        if (mSpUtil.getSex().equals("2")) {
            tv_sex.setText("女");
        }
        mBirthdayView.setText(mSpUtil.getBirthday());
        mThisaddressview.setText(mSpUtil.getUserAddstr());
        mPopParentView = findViewById(R.id.pop_parent_container);
        initSexData();
        // Builds the avatar URL from the common server address plus the stored image name with all
        // commas removed. For example, a stored "upload/a.jpg," becomes "<common
        // IP>/upload/a.jpg".
        Application.getInstance().getImageLoader()
                .displayImage(AccessTools.getCommonIP() + "/" + mSpUtil.getUSERHEADIMAGENAME().replace(",", ""), mHeadView);
    }

    /**
     * 性别选项数据
     */
    private void initSexData() {
        String[] strs = {"男", "女"};
        // Appends to dataSex rather than replacing it, so this must run once per instance or the
        // popup would list each option twice.
        for (int i = 0; i < strs.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sex", strs[i]);
            dataSex.add(map);
        }

    }


    @Override
    public void setListener() {
        super.setListener();
        tvRightTitle.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mHeadView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.base_tv_rightTitle: {

                // Leaving edit mode: shows the row indicator icons, disables the text fields, and
                // right-aligns the values.
                if (isEdit) {
                    isEdit = false;
                    tvRightTitle.setText("编辑");
                    iv_nickname.setVisibility(View.VISIBLE);
                    iv_truename.setVisibility(View.VISIBLE);
                    iv_phone.setVisibility(View.VISIBLE);
                    iv_sex.setVisibility(View.VISIBLE);
                    mThisaddressimg.setVisibility(View.VISIBLE);
                    mBirthdayImage.setVisibility(View.VISIBLE);
                    user_nickname.setEnabled(false);
                    et_name.setEnabled(false);
                    et_phone.setEnabled(false);
                    mSexLayout.setClickable(false);
                    mAddressLayout.setClickable(false);
                    mBirthdayLayout.setClickable(false);
                    mHeadView.setClickable(false);
                    user_nickname.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    et_name.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    et_phone.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    tv_sex.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    mBirthdayView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    mThisaddressview.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                    // The read-only UI is restored even when nothing is submitted. Without a save
                    // path from tapping the avatar, an error dialog appears instead of the
                    // request.
                    if (!mSavePath.equals("")) {
                        UpdataData();
                    } else {
                        showErrorDialog("请选择头像");
                    }
                } else {
                    // Entering edit mode hides the indicator icons, enables the three text fields
                    // and left-aligns the values for typing.
                    isEdit = true;
                    tvRightTitle.setText("完成");
                    iv_nickname.setVisibility(View.GONE);
                    iv_truename.setVisibility(View.GONE);
                    iv_phone.setVisibility(View.GONE);
                    iv_sex.setVisibility(View.GONE);
                    mThisaddressimg.setVisibility(View.GONE);
                    mBirthdayImage.setVisibility(View.GONE);
                    user_nickname.setEnabled(true);
                    et_name.setEnabled(true);
                    et_phone.setEnabled(true);
                    mSexLayout.setClickable(true);
                    mBirthdayLayout.setClickable(true);
                    mAddressLayout.setClickable(true);
                    mHeadView.setClickable(true);
                    user_nickname.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    et_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    et_phone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    tv_sex.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    mBirthdayView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    mThisaddressview.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                }
                break;
            }
            case R.id.iv_head: {

                // mSavePath is set only when external storage is mounted, and the directory is
                // created if missing. The emptiness check below then decides whether the
                // photo-source dialog opens.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    mSavePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/dyjs/image/";
                    File savedir = new File(mSavePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }
                }

                if (TextUtils.isEmpty(mSavePath)) {
                    isHasSDcard = false;
                }
                if (isHasSDcard) {
                    onUpLoad();
                } else {
                    showToast("SD卡不存在，无法上传图片！");
                }

                break;
            }
            // Each tap builds a new popup through addPop, using the inflater supplied by the base
            // class.
            case R.id.rl_account_sex: {
                addPop(inflater);
                break;
            }
            case R.id.rl_account_birthday: {
                showDateDailog();
                break;
            }
            case R.id.rl_thisaddress: {
                intent.setClass(mContext, AddressSelectActivity.class);
                startActivityForResult(intent, RG_REQUEST);
                break;
            }
            // These ids belong to views inside the popup; initPopView registers this activity on
            // them, so tapping the dimmed backdrop or the cancel button dismisses it.
            case R.id.layout_pop_root:
            case R.id.btn_cancel: {
                mPopupWindow.dismiss();
                break;
            }

        }

    }


    // 弹出性别选择窗口
    private void addPop(LayoutInflater inflater) {

        // mPopView is kept in a field because initPopView looks up the list, cancel button and
        // backdrop inside it, so that call must come after this inflation.
        mPopView = inflater.inflate(R.layout.pop_select, null);
        // A full-screen, focusable window, so the popup's own root layout covers the screen and
        // receives taps outside the visible panel.
        mPopupWindow = new PopupWindow(mPopView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.SelectMethodAnimation);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

        // Anchored to the pop_parent_container view at the bottom gravity, with no offset.
        mPopupWindow.showAtLocation(mPopParentView, Gravity.BOTTOM, 0, 0);
        initPopView();
    }

    private void initPopView() {
        mLayoutPopRoot = (RelativeLayout) mPopView.findViewById(R.id.layout_pop_root);
        mLayoutPopChild = (RelativeLayout) mPopView.findViewById(R.id.layout_pop_child);
        mPopCancelView = (Button) mPopView.findViewById(R.id.btn_cancel);
        mSelectList = (ListView) mPopView.findViewById(R.id.lv_select);
        SimpleAdapter adapter = new SimpleAdapter(this, dataSex, R.layout.pop_item_list_select,
                new String[]{"sex"},
                new int[]{R.id.tv_select_name});
        mSelectList.setAdapter(adapter);
        startSelectAnim();
        mLayoutPopRoot.setOnClickListener(this);
        mPopCancelView.setOnClickListener(this);
        mSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the male row because initSexData added it first. The choice is
                // written to the label and straight into storage, before any save request.
                if (position == 0) {
                    sex = 1;
                    tv_sex.setText("男");
                    mSpUtil.setSex("1");
                    mPopupWindow.dismiss();
                } else {
                    sex = 0;
                    tv_sex.setText("女");
                    mSpUtil.setSex("2");
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    //弹出动画
    private void startSelectAnim() {
        // Slides the panel from one parent height below (Y fraction 1 relative to parent) up to
        // its own position (Y fraction 0 relative to itself) over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        mLayoutPopChild.setAnimation(translateAnimation);
    }

    // 保存信息
    private void UpdataData() {
        AjaxParams params = new AjaxParams();
        // Fields are read from the views at call time, so unsaved edits in the text fields are
        // what gets sent.
        params.put("FunCode", "200");
        params.put("USERNICKNAME", user_nickname.getText().toString().trim());
        params.put("ADDRESS", mThisaddressview.getText().toString().trim());
        // Longitude and latitude are sent as fixed values rather than taken from a location.
        params.put("LONGITUDE", "55.000");
        params.put("LATITUDE", "55.000");
        params.put("USERID", mSpUtil.getUserId());
        params.put("USERKEY", mSpUtil.getUserPswd());
        // AGE carries the birthday text as shown in mBirthdayView, such as the hyphenated form set
        // by onDateSet.
        params.put("AGE", mBirthdayView.getText().toString().trim());
        // Any label other than the male one, including an empty label, is sent as SEX "2".
        if (tv_sex.getText().equals("男")) {
            params.put("SEX", "1");
        } else {
            params.put("SEX", "2");
        }
        params.put("TRUENAME", et_name.getText().toString().trim());
        // A FileNotFoundException is only logged, so the request still goes out without the image.
        if (file != null) {
            try {
                params.put("Headimages", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Both callbacks close the progress dialog opened after getCode. Only a response whose
        // "code" is "0" counts as success; a JSON parse error shows no toast at all.
        Api api = new Api(this, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                closeDialog();
                String json = t.toString();
                Log.i("111", "json数据：" + json);
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    if (jsonobject.getString("code").equals("0")) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        // Message 1 makes mHandler call Login, which reloads the stored profile
                        // and closes this screen.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeDialog();
                Toast.makeText(MyDataActivity.this, "修改资料失败", Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }

        });
        api.getCode(params);
        // The progress dialog is shown after the request is handed to Api, and the callbacks above
        // close it.
        showDialog("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 结果码为成功时
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case RG_REQUEST:
                    // The address is read back from storage rather than from the result Intent, so
                    // AddressSelectActivity is expected to have stored it before returning.
                    mThisaddressview.setText(mSpUtil.getUserAddstr());
                    break;
                /**
                 * 相机
                 */
                case REQ_CAMERA: {

                    // The camera wrote its photo to imagePath because onUpLoad passed that file as
                    // EXTRA_OUTPUT. The file is decoded, saved through ImgUtil, shown as a
                    // 120-size resized bitmap, and becomes the upload file.
                    Bitmap bmCapture = ImgUtil.getBitmap(new File(imagePath).getAbsolutePath());
                    fileType = getFileType(new File(imagePath));
                    System.out.println("相机" + imagePath);
                    try {
                        ImgUtil.saveImageToSD(mContext, imagePath, bmCapture, 100);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img = ImageUtil.getResizedBitmap(imagePath, 120);
                    if (img != null) {
                        mHeadView.setImageBitmap(img);
                    }
                    file = new File(imagePath);


                }
                break;
                /**
                 * 相册
                 */
                case REQ_CHOOSE: {

                    // The content Uri from the picker is resolved to a file path so that the same
                    // bitmap and File handling as for camera photos can be used.
                    Uri uri = data.getData();
                    String path = ImgUtil.getAlbumImagePath(mContext, uri);

                    Bitmap bmAlbum = ImgUtil.getBitmap(path);

                    // An undecodable pick returns at once, leaving file and the avatar unchanged
                    // and skipping the super.onActivityResult call below.
                    if (bmAlbum == null) {
                        System.out.println("null");
                        return;
                    }
                    try {
                        ImgUtil.saveImageToSD(mContext, path, bmAlbum, 100);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    System.out.println("相册" + path);

                    img = ImageUtil.getResizedBitmap(path, 120);
                    if (img != null) {
                        mHeadView.setImageBitmap(img);
                    }
                    fileType = getFileType(new File(path));
                    file = new File(path);

                }
                break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a date picker preset to today and writes the chosen date both to the birthday view and
     * to storage.
     */
    private void showDateDailog() {
        String date = AppInfo.datesFormat(System.currentTimeMillis());

        // Fixed offsets assume AppInfo.datesFormat yields year in characters 0–3, month in 5–6 and
        // day in 8–9, separated by single characters.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7));
        int day = Integer.parseInt(date.substring(8, 10));
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, hence the +1. A pick with monthOfYear 0 and
                // dayOfMonth 5 displays as "<year>-1-5", with no zero padding.
                birthday = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                mBirthdayView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                mSpUtil.setBirthday(AppInfo.DateFormat(birthday));
            }
        }, year, month - 1, day);
        datePicker.show();
    }

    /**
     * 相机拍照标志
     **/
    private static final int REQ_CAMERA = 2;

    /**
     * 相册拍照标志
     */
    private static final int REQ_CHOOSE = 3;
    /**
     * 图片保存路径
     **/
    private String imagePath;


    /**
     * Shows a centred dialog, 80% of the screen width at 0.9 alpha, offering the camera or the
     * gallery. Each choice dismisses the dialog and starts an activity whose result
     * onActivityResult handles by its request code.
     */
    public void onUpLoad() {
        final Dialog dialog = new Dialog(mContext,
                R.style.Dialog);
        final View view = inflater.inflate(
                R.layout.dialog_upload_photo, null);
        // 将布局设置给dialog
        dialog.setContentView(view);
        // 获取dialog对应的窗口
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口属性
        lp.alpha = 0.9f;
        lp.width = (int) (AppInfo.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);
        dialog.show();
        LinearLayout mPhotographLayout = (LinearLayout) dialog.getWindow()
                .findViewById(R.id.layout_upload_photograph);
        LinearLayout mPhotoNativeLayout = (LinearLayout) dialog.getWindow()
                .findViewById(R.id.layout_upload_native);
        mPhotographLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();

                // 指定开启系统相机的Action
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // A millisecond timestamp gives each capture its own file name. imagePath is
                // stored in the field so the result handler and onSaveInstanceState can reach it.
                imagePath = Environment.getExternalStorageDirectory()
                        .getPath()
                        + "/DDSJ/image/"
                        + System.currentTimeMillis() + ".jpg";

                File file = new File(imagePath);
                //保证文件全路径的存在
                if (!file.exists()) {
                    File vDirPath = file.getParentFile();
                    vDirPath.mkdirs();
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                Uri camerUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, camerUri);

                startActivityForResult(intent, REQ_CAMERA);
            }
        });
        mPhotoNativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_PICK on the external images content URI lets the user choose a stored
                // image; the chosen Uri comes back in data.getData().
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, REQ_CHOOSE);
            }
        });
    }

    /**
     * 获取文件的类型
     */
    private int getFileType(File file) {
        // Takes the text after the last dot and upper-cases it. "123.jpg" gives "JPG", so 0. A
        // name with no dot gives lastIndexOf -1, so substring(0) returns the whole name, which
        // matches nothing and yields -1.
        int typeIndex = file.getName().lastIndexOf(".");
        String fileType = file.getName().substring(typeIndex + 1)
                .toUpperCase();
        System.out.println("文件类型：" + fileType);
        if ("JPG".equals(fileType)) {
            return 0;
        } else if ("PNG".equals(fileType)) {
            return 1;
        } else if ("PSD".equals(fileType)) {
            return 2;
        } else if ("BMP".equals(fileType)) {
            return 3;
        } else if ("GIF".equals(fileType)) {
            return 4;
        }
        return -1;
    }

    /**
     * @param file 把文件转成byte数组类型
     */
    private byte[] getBytesFromFile(File file) {
        byte[] buffer = null;
        // Returns null for a null file and also when reading fails, since buffer is assigned only
        // after a complete read.
        if (file == null) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            // Copies the stream in 1024-byte chunks until read returns -1, then takes the
            // accumulated bytes.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity
     * instance. Only message 1, sent after a successful update, does anything.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://资料修改成功后重新登录以刷新本地数据
                    Login();
                    break;
                default:
                    break;

            }
        }

        ;
    };

    /**
     * Sends a POST with FunCode 4 and the stored phone and key to fetch the profile again. The
     * credentials come from stored values, not from the edit fields.
     */
    public void Login() {
        String url = AccessTools.getCommonIP() + "/DDSJ/UserServlet";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "0" refreshes storage. Each field is copied only when
                            // present and non-null, so absent fields keep their old stored values.
                            if (jsonObject.getString("code").equals("0")) {
                                JSONObject obj = jsonObject.getJSONObject("data");
                                if (!obj.isNull("USERNICKNAME")) {
                                    mSpUtil.setUserNickName(obj.getString("USERNICKNAME"));
                                }
                                if (!obj.isNull("ADDRESS")) {
                                    mSpUtil.setUserAddstr(obj.getString("ADDRESS"));
                                }
                                if (!obj.isNull("LONGITUDE")) {
                                    mSpUtil.setLongItude(obj.getString("LONGITUDE"));
                                }
                                if (!obj.isNull("LATITUDE")) {
                                    mSpUtil.setLatItude(obj.getString("LATITUDE"));
                                }

                                if (!obj.isNull("AGE")) {
                                    mSpUtil.setBirthday(obj.getString("AGE"));
                                }
                                if (!obj.isNull("SEX")) {
                                    mSpUtil.setSex(obj.getString("SEX"));
                                }
                                if (!obj.isNull("TRUENAME")) {
                                    mSpUtil.setTrueName(obj.getString("TRUENAME"));
                                }
                                if (!obj.isNull("OCCUPATION")) {
                                    mSpUtil.setOCCUPATION(obj.getString("OCCUPATION"));
                                }
                                if (!obj.isNull("MERCHANTPHONE")) {
                                    mSpUtil.setMERCHANTPHONE(obj.getString("MERCHANTPHONE"));
                                }
                                if (!obj.isNull("MERCHANTNAME")) {
                                    mSpUtil.setMERCHANTNAME(obj.getString("MERCHANTNAME"));
                                }
                                if (!obj.isNull("MERCHANTADDR")) {
                                    mSpUtil.setMERCHANTADDR(obj.getString("MERCHANTADDR"));
                                }
                                // The head image name is the exception: a null value clears the
                                // stored name to an empty string instead of keeping the old one.
                                if (!obj.isNull("USERHEADIMAGENAME")) {
                                    mSpUtil.setUSERHEADIMAGENAME(obj.getString("USERHEADIMAGENAME"));
                                } else {
                                    mSpUtil.setUSERHEADIMAGENAME("");
                                }

                                // After storage is refreshed, the user is marked logged in and the
                                // alias is set from the stored phone, and then the screen closes
                                // so the caller shows fresh data.
                                mSpUtil.setIsLogin(true);
                                Application.getInstance().setAlias(mSpUtil.getUserPhone());
                                MyDataActivity.this.finish();
                            } else {
                                // A non-zero code only shows the error dialog; the profile screen
                                // stays open and storage is unchanged.
                                showErrorDialog("登陆失败,请检查用户名跟密码");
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
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the stored values are
                // read at send time, not when the request is created.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("FunCode", "4");
                map.put("PHONENO", mSpUtil.getUserPhone());
                map.put("USERKEY", mSpUtil.getUserPswd());
                return map;
            }
        };
        // The tag lets the request be cancelled as a group through the queue's cancelAll.
        stringRequest.setTag("abcPost");
        showDialog("登陆中...");
        Application.getRequestQueue().add(stringRequest);
    }

    private File mfile;
    /**
     * Every message reaches the default branch, so anything sent here is ignored.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }


        }

        ;
    };

    private void initData() {
        // Decodes the bundled raw image, shows it as the avatar, and saves a copy named "default"
        // under the external "/revoeye/" directory into mfile. The size is logged only after a
        // successful decode.
        BufferedInputStream bis = new BufferedInputStream(getResources().openRawResource(R.raw.touxiang));
        Bitmap bm = BitmapFactory.decodeStream(bis);
        if (bm != null) {
            mHeadView.setImageBitmap(bm);
            mfile = ImgUtil.saveBitmap(Environment.getExternalStorageDirectory() + "/revoeye/", "default", bm);
            Log.i("111", "图片文件的大下：" + mfile.length());
        }
    }
}
