/*
 * Dialog with a date picker and a 24-hour time picker. Pressing OK builds one timestamp from both,
 * writes it as yyyy-MM-dd HH:mm:ss into the TextView the caller passed in, and closes the dialog.
 */
package com.ixsavel.mobilegps;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixsavel.utils.DateUtil;

import java.util.Calendar;

/**
 * 选择时间对话框: 确定后把时间写入文本框
 */
public class SelectTimeDialog extends Dialog implements View.OnClickListener {
	private DatePicker dp_date;
	private TimePicker tp_time;
	private TextView tv;

	/**
	 * Only a HistoryPlayActivity can open it, and the dialog uses the common_dialog style.
	 */
	public SelectTimeDialog(HistoryPlayActivity ctx, TextView tv) {
		super(ctx, R.style.common_dialog);
		this.tv = tv;
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_select_time, null, false);
		dp_date = (DatePicker) view.findViewById(R.id.dp_date);
		tp_time = (TimePicker) view.findViewById(R.id.tp_time);
		tp_time.setIs24HourView(true);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Starts from the current time, then sets every field except milliseconds, with seconds
		// forced to 0.
		Calendar c = Calendar.getInstance();
		// DatePicker months are zero-based like Calendar's, so getMonth passes straight through; a
		// value of 5 is written as -06-.
		c.set(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth(),
				tp_time.getCurrentHour(), tp_time.getCurrentMinute(), 0);
		tv.setText(DateUtil.getStringByFormat(c.getTime(),
				"yyyy-MM-dd HH:mm:ss"));
		dismiss();
	}
}
