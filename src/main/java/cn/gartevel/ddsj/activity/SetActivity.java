/*
 * Shows the system settings screen. It has a row that opens the password change screen and two
 * date-time fields, each filled through a picker dialog. The fields start from fixed initial
 * strings. Tapping the start or end label builds a DateTimePickDialogUtil seeded with that field's
 * initial string and passes it the EditText to fill.
 */
package cn.gartevel.ddsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.ui.base.BaseActivity;
import cn.gartevel.ddsj.utils.DateTimePickDialogUtil;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout updata_pswd;
	/**
	 * These strings are shown in the edit texts on startup and also seed each picker, so they must
	 * match the format DateTimePickDialogUtil expects.
	 */
	private String initStartDateTime = "2013年9月3日 14:44";
	private String initEndDateTime = "2014年8月23日 17:44";
	private TextView SelectStartDateTime;
	private TextView SelectEndDateTime;
	private EditText StartTime;
	private EditText endDateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("系统设置", R.drawable.jiantou_zuo, -1);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_systemset);
	}

	@Override
	public void initView() {
		super.initView();
		updata_pswd = (LinearLayout) findViewById(R.id.updata_pswd);
		SelectStartDateTime = (TextView) findViewById(R.id.startdate);
		SelectEndDateTime = (TextView) findViewById(R.id.enddate);
		StartTime = (EditText) findViewById(R.id.inputDate);
		endDateTime = (EditText) findViewById(R.id.inputDate2);
		StartTime.setText(initStartDateTime);
		endDateTime.setText(initEndDateTime);
		SelectStartDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new picker is made on every tap, always seeded with the initial string rather
				// than the field's current text.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(SetActivity.this,
						initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(StartTime);

			}
		});
		SelectEndDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(SetActivity.this,
						initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(endDateTime);
			}
		});
	}

	@Override
	public void setListener() {
		super.setListener();
		updata_pswd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updata_pswd:
			// Opens the password change screen. This screen stays on the back stack.
			Intent modify_pswd = new Intent(mContext, UpdatePswdActivity.class);
			startActivity(modify_pswd);
			break;

		}

	}
}
