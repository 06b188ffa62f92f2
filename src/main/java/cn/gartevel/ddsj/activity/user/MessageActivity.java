/*
 * Message screen built on BaseActivity. It sets the title text and the left arrow icon, adds no
 * layout or listeners beyond BaseActivity's, and its click handler does nothing.
 */
package cn.gartevel.ddsj.activity.user;

import android.os.Bundle;
import android.view.View;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.ui.base.BaseActivity;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息中心", R.drawable.jiantou_zuo,-1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
	}

	@Override
	public void setListener() {
		super.setListener();
	}
	
	@Override
	public void onClick(View v) {
	}
}
