/*
 * Builds a date-and-time dialog seeded from a string in the pattern yyyy年M月d日 HH:mm. The string is
 * parsed into a Calendar that sets both pickers. Pressing 设置 reads the pickers back into the same
 * Calendar and writes it to the given EditText in that same pattern. The dialog title stays the
 * initial string, not the chosen value.
 */
package cn.gartevel.ddsj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import cn.gartevel.ddsj.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，选中的时间按初始值的格式写入输入框
 */
public class DateTimePickDialogUtil {
	/**
	 * One pattern both parses the initial value and formats the result, so the EditText receives
	 * text in the same form it was seeded with.
	 */
	private static final String FORMAT = "yyyy年M月d日 HH:mm";
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		final Calendar calendar = Calendar.getInstance();
		try {
			// When the text does not parse, the Calendar keeps the current time, so the pickers
			// open at now.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar months run from 0 to 11, as DatePicker expects, so no adjustment is needed.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The 24-hour view matches HH in the pattern, so 3 PM shows as 15.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// show is called here, so the returned dialog is already visible.
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds keep their earlier values, but the pattern
						// leaves them out of the text.
						calendar.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						inputDate.setText(format.format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
