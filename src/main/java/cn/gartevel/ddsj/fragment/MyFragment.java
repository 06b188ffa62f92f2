/*
 * Drives the "my" tab. onCreateView inflates the layout and binds each row to onClick, which
 * routes to an activity or performs an action. onResume runs each time the tab returns and reloads
 * the avatar, then shows either the stored nickname or a login prompt, based on the login flag in
 * shared preferences. The update row registers a Umeng listener and then starts a check, turning
 * each status code into a dialog or a toast. Logout clears the stored credentials and posts
 * message 100 to the handler, which puts the header back into its logged-out state.
 */
package cn.gartevel.ddsj.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.activity.LoginActivity;
import cn.gartevel.ddsj.activity.SetActivity;
import cn.gartevel.ddsj.activity.UpdatePswdActivity;
import cn.gartevel.ddsj.activity.user.HistoryReleaseActivity;
import cn.gartevel.ddsj.activity.user.MyDataActivity;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.AccessTools;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;
import cn.gartevel.ddsj.view.DialogAlertView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MyFragment extends Fragment implements View.OnClickListener{
	private Context mcontext;
	private TextView mNickname;//昵称
	private RelativeLayout mDatalayout;// 个人资料
	private RelativeLayout my_complaint;//历史发布
	private RelativeLayout my_set;//设置
	private RelativeLayout my_uppswd;//修改密码
	private RelativeLayout editiontoupdata;//检查更新
	private RelativeLayout mExitLogin;//退出登录
	
	//标题栏上的
	private LinearLayout ll_leftTitle;
	private ImageView iv_head;
	private TextView tv_title;
	private ImageView iv_share;
	private TextView user_name;
	private Button exit_login;
	private SharePreferenceUtil mSpUtil;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Message 100 is sent only by the logout branch of onClick.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mNickname.setText("登录/注册");
				// Re-enabling the avatar lets a tap open the login screen again.
				iv_head.setEnabled(true);
				break;

			default:
				break;
			}
			
		};
	};
	/**
	 * manager is set in initViews. info is filled only when the update row is clicked, and the
	 * status-1 toast reads it.
	 */
	PackageManager manager;
	PackageInfo info;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mcontext=getActivity();
		View view=inflater.inflate(R.layout.fragment_my, null);
		// Auto popup is off, so the listener below decides what to show, including the update
		// dialog for status 0.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		initViews(view);
		return view;
	}

	//初始化UI 
	private void initViews(View v) {
		// manager must be set here, before any update click uses it.
		manager=mcontext.getPackageManager();
		mNickname = (TextView) v.findViewById(R.id.tv_nickname);
		mDatalayout = (RelativeLayout) v.findViewById(R.id.my_data);
		mDatalayout.setOnClickListener(this);
		my_complaint= (RelativeLayout) v.findViewById(R.id.my_complaint);
		my_complaint.setOnClickListener(this);
		my_set= (RelativeLayout) v.findViewById(R.id.my_set);
		my_set.setOnClickListener(this);
		my_uppswd= (RelativeLayout) v.findViewById(R.id.my_uppswd);
		my_uppswd.setOnClickListener(this);
		editiontoupdata= (RelativeLayout) v.findViewById(R.id.editiontoupdata);
		editiontoupdata.setOnClickListener(this);
		// This shared preference helper comes from the Application singleton and is read by both
		// onClick and onResume.
		mSpUtil = Application.getInstance().getSpUtil();
		
		tv_title= (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText("我的");
		
		iv_share= (ImageView) v.findViewById(R.id.iv_share);
		iv_share.setVisibility(View.GONE);
		iv_head= (ImageView) v.findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		mExitLogin=(RelativeLayout)v.findViewById(R.id.exit_login);
		mExitLogin.setOnClickListener(this);
		ll_leftTitle=(LinearLayout)v.findViewById(R.id.ll_leftTitle);
		// INVISIBLE hides the left title area but still reserves its space, unlike GONE.
		ll_leftTitle.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		switch (view.getId()) {
		
		// onResume disables the avatar while logged in, so in practice this branch fires only when
		// logged out.
		case R.id.iv_head:
			intent.setClass(mcontext, LoginActivity.class);
			startActivity(intent);
			break;
		
		case R.id.my_data://个人资料，未登录时跳转到登录页
			
			if(mSpUtil.getIsLogin()){//登录过
				intent.setClass(mcontext, MyDataActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(mcontext, LoginActivity.class);
				startActivity(intent);
			}

			
			break;
		
		// Unlike the profile row, this opens directly without checking the login flag.
		case R.id.my_complaint://历史发布
			intent.setClass(mcontext, HistoryReleaseActivity.class);
			startActivity(intent);
			break;
		
		case R.id.my_set://设置
			intent.setClass(mcontext, SetActivity.class);
			startActivity(intent);
			break;
			
		case R.id.my_uppswd://修改密码
			intent.setClass(mcontext, UpdatePswdActivity.class);
			startActivity(intent);
			break;
			
		case R.id.editiontoupdata://检查更新
			try {
				// Reads the installed package's info so the "already latest" toast can show
				// versionName.
				info=manager.getPackageInfo(mcontext.getPackageName(),0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int status, UpdateResponse updateInfo) {
					switch (status) {
					// An update is available, and because auto popup is off the dialog is shown
					// here by hand.
					case 0: 
						UmengUpdateAgent.showUpdateDialog(mcontext, updateInfo);
						break;
					case 1: 
						Toast.makeText(mcontext, "当前版本："+info.versionName+"\n   已是最新版本",  Toast.LENGTH_SHORT).show();
						break;
					case 2: 
						Toast.makeText(mcontext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(mcontext, "超时", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
			});
			// Starts the check; the result comes back through the listener registered just above.
			UmengUpdateAgent.update(mcontext);
			break;
			
		case R.id.exit_login://退出登陆
			// Clears the stored phone, password and login flag. The visible header is reset
			// through the handler rather than directly.
			mSpUtil.setUserPhone("");
			mSpUtil.setUserPswd("");
			mSpUtil.setIsLogin(false);
			
			// Message.obtain takes a message from the shared pool instead of allocating a new one.
			Message msg=Message.obtain();
			msg.what=100;
			handler.sendMessage(msg);
			break;
		}
	}

	
	/**
	 * Shows a "please log in first" dialog using the dialog_error layout. Its views are looked up
	 * through the dialog window after show(), and the cancel row closes it with cancel().
	 */
	public void showErrorDialog(){
		 final DialogAlertView dialog = new DialogAlertView(mcontext,R.style.Dialog);
		dialog.setView(R.layout.dialog_error);
		dialog.show();
		
		final TextView error=(TextView) dialog.getWindow().findViewById(R.id.tv_error);
		final LinearLayout cancel=(LinearLayout) dialog.getWindow().findViewById(R.id.ll_cancel);
		
		error.setText("您还没有登录，请先登录");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The URL is the common IP, a slash, and the stored head image name with every comma
		// removed. For example, "head,1.jpg" becomes "<ip>/head1.jpg".
		Application.getInstance()
		.getImageLoader()
		.displayImage(AccessTools.getCommonIP()+"/"+mSpUtil.getUSERHEADIMAGENAME().replace(",", ""),
				iv_head);
		
		// Because this runs on every resume, a login done in another activity shows up as soon as
		// the tab returns.
		if(mSpUtil.getIsLogin()){//登录过
			mNickname.setText(mSpUtil.getUserNickName());
			// Disabling the avatar stops taps from opening the login screen while logged in.
			iv_head.setEnabled(false);
		}else{
			mNickname.setText("登录/注册");
			iv_head.setEnabled(true);
		}
	}
}
