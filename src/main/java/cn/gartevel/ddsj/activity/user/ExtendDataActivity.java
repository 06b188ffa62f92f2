/*
 * Identity check screen holding three image views: ID front, ID back and business licence front.
 * initView finds them, setListener registers this activity as their click listener, and onClick
 * builds an empty Intent but matches no id, so taps currently do nothing.
 */
package cn.gartevel.ddsj.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.ui.base.BaseActivity;

/**
 * 身份认证
 */
public class ExtendDataActivity extends BaseActivity implements View.OnClickListener {

	
	/** 正面 */
	private ImageView btn_userid;

	/** 反面 */
	private ImageView btn_userid_f;

	/** 营业执照正面 */
	private ImageView btn_business_license_auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("扩展资料", R.drawable.jiantou_zuo, -1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_extenddata);
	}

	@Override
	public void initView() {
		super.initView();
		btn_userid = (ImageView) findViewById(R.id.btn_userid);
		btn_userid_f = (ImageView) findViewById(R.id.btn_userid_f);
		btn_business_license_auth = (ImageView) findViewById(R.id.btn_business_license_auth);

	}

	/**
	 * Relies on initView having already assigned the three views; if it has not,
	 * setOnClickListener fails on null.
	 */
	@Override
	public void setListener() {
		super.setListener();
		btn_userid.setOnClickListener(this);
		btn_userid_f.setOnClickListener(this);
		btn_business_license_auth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Every id falls to default, so the Intent is never used.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
