/*
 * Dialog for choosing the time range of a history playback query, shown over a HistoryPlayActivity
 * and sized from the screen. The user either fills the start and end fields through
 * SelectTimeDialog and confirms with OK, or taps one of six preset buttons whose range ends now
 * and starts 2 to 24 hours earlier. Each path ends by passing start and end as yyyyMMddHHmmss
 * strings to the activity's queryInfo and then dismissing the dialog. The constructor runs
 * initControl before initData. Any exception from either of them, or from a click, goes to
 * BaseUtil.handleEx instead of propagating.
 */
package com.ixsavel.mobilegps;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;
import com.ixsavel.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class HistroyPlayQueryDialog extends Dialog implements View.OnClickListener,
		InitControl {
	private TextView tv_ok, tv_4hours, tv_6hours, tv_8hours, tv_12hours,
			tv_24hours, tv_2hours;
	/**
	 * Public so code outside the dialog can reach the two time fields. onClick reads their text
	 * back with the pattern yyyy-MM-dd HH:mm:ss, so whatever fills them must use that form.
	 */
	public TextView tv_startTime, tv_endTime;
	/**
	 * Owning activity: it supplies the inflater context and the application object, and it
	 * receives the chosen range through queryInfo.
	 */
	private HistoryPlayActivity ctx;
	private String TAG = "HistroyPopupWindowQuery";

	public HistroyPlayQueryDialog(HistoryPlayActivity ctx) {
		super(ctx, R.style.common_dialog);
		try {
			this.ctx = ctx;
			initControl();
			initData();
		} catch (Exception ex) {
			BaseUtil.handleEx(getContext(), TAG, ex);
		}
	}

	@Override
	public void initControl() {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_history_play_query, null, false);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
		tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
		tv_2hours = (TextView) view.findViewById(R.id.tv_2hours);
		tv_4hours = (TextView) view.findViewById(R.id.tv_4hours);
		tv_6hours = (TextView) view.findViewById(R.id.tv_6hours);
		tv_8hours = (TextView) view.findViewById(R.id.tv_8hours);
		tv_12hours = (TextView) view.findViewById(R.id.tv_12hours);
		tv_24hours = (TextView) view.findViewById(R.id.tv_24hours);

		tv_ok.setOnClickListener(this);
		tv_startTime.setOnClickListener(this);
		tv_endTime.setOnClickListener(this);
		tv_2hours.setOnClickListener(this);
		tv_4hours.setOnClickListener(this);
		tv_6hours.setOnClickListener(this);
		tv_8hours.setOnClickListener(this);
		tv_12hours.setOnClickListener(this);
		tv_24hours.setOnClickListener(this);

		setContentView(view);
		GISApp app = (GISApp) ctx.getApplication();

		// The height is 60% of the display height, truncated to int; e.g. a 1920-pixel-tall
		// display gives 1152 pixels. The width spans the full display.
		int screenHeight = (int) (app.getScreenDisplay().getHeight() * 0.6);

		getWindow().setLayout(app.getScreenDisplay().getWidth(), screenHeight);
	}

	@Override
	public void initData() {
		// Back press and a tap outside both close the dialog without running a query.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	

	@Override
	public void onClick(View v) {
		try {
			if (v.equals(tv_ok)) {
				String strStarttime = tv_startTime.getText().toString().trim();
				final String strEndtime = tv_endTime.getText().toString()
						.trim();
				// Empty fields are rejected first with a toast, and the dialog stays open so the
				// user can fill them in.
				if (strStarttime.equals("")) {
					BaseUtil.showToast(ctx, "请选择开始时间");
					return;
				}
				if (strEndtime.equals("")) {
					BaseUtil.showToast(ctx, "请选择结束时间");
					return;
				}
				Date startTime = DateUtil.getDateByFormat(strStarttime,
						"yyyy-MM-dd HH:mm:ss");
				Date endTime = DateUtil.getDateByFormat(strEndtime,
						"yyyy-MM-dd HH:mm:ss");
				// A null from parsing is reported as an invalid time, so it never reaches
				// compareTo.
				if (startTime == null) {
					BaseUtil.showToast(ctx, "请选择正确的时间");
				} else if (endTime == null) {
					BaseUtil.showToast(ctx, "请选择正确的时间");
				} else if (startTime.compareTo(endTime) >= 0) {
					BaseUtil.showToast(ctx, "结束时间要大于开始时间");
				} else {
					// Both dates are reformatted into the compact 14-digit pattern that queryInfo
					// takes. dismiss runs only if queryInfo returns normally.
					ctx.queryInfo(DateUtil.getStringByFormat(startTime,
							"yyyyMMddHHmmss"), DateUtil.getStringByFormat(
							endTime, "yyyyMMddHHmmss"));
					dismiss();
				}
			} else if (v.equals(tv_startTime) || v.equals(tv_endTime)) {
				TextView tv = (TextView) v;

				// The tapped field itself is passed, so the same picker class serves both the
				// start and the end field.
				SelectTimeDialog dialog = new SelectTimeDialog(ctx, tv);
				dialog.show();

			} else if (v.equals(tv_2hours)) {
				// End is now and start is shifted back by HOUR_OF_DAY; e.g. at 10:00 this gives
				// 08:00 to 10:00. The later branches differ only in the offset (-4, -6, -8, -12,
				// -24), and none of them needs the empty or order checks.
				Date endTime = new Date();
				Date startTime = DateUtil
						.getDateByOffset(endTime, Calendar.HOUR_OF_DAY, -2);
				ctx.queryInfo(
						DateUtil.getStringByFormat(startTime, "yyyyMMddHHmmss"),
						DateUtil.getStringByFormat(endTime, "yyyyMMddHHmmss"));
				dismiss();
			} else if (v.equals(tv_4hours)) {
				Date endTime = new Date();
				Date startTime = DateUtil
						.getDateByOffset(endTime, Calendar.HOUR_OF_DAY, -4);
				ctx.queryInfo(
						DateUtil.getStringByFormat(startTime, "yyyyMMddHHmmss"),
						DateUtil.getStringByFormat(endTime, "yyyyMMddHHmmss"));
				dismiss();
			} else if (v.equals(tv_6hours)) {
				Date endTime = new Date();
				Date startTime = DateUtil
						.getDateByOffset(endTime, Calendar.HOUR_OF_DAY, -6);
				ctx.queryInfo(
						DateUtil.getStringByFormat(startTime, "yyyyMMddHHmmss"),
						DateUtil.getStringByFormat(endTime, "yyyyMMddHHmmss"));
				dismiss();
			} else if (v.equals(tv_8hours)) {
				Date endTime = new Date();
				Date startTime = DateUtil
						.getDateByOffset(endTime, Calendar.HOUR_OF_DAY, -8);
				ctx.queryInfo(
						DateUtil.getStringByFormat(startTime, "yyyyMMddHHmmss"),
						DateUtil.getStringByFormat(endTime, "yyyyMMddHHmmss"));
				dismiss();
			} else if (v.equals(tv_12hours)) {
				Date endTime = new Date();
				Date startTime = DateUtil.getDateByOffset(endTime,
						Calendar.HOUR_OF_DAY, -12);
				ctx.queryInfo(
						DateUtil.getStringByFormat(startTime, "yyyyMMddHHmmss"),
						DateUtil.getStringByFormat(endTime, "yyyyMMddHHmmss"));
				dismiss();
			} else if (v.equals(tv_24hours)) {
				Date endTime = new Date();
				Date startTime = DateUtil
						.getDateByOffset(endTime, Calendar.HOUR_OF_DAY, -24);
				ctx.queryInfo(
						DateUtil.getStringByFormat(startTime, "yyyyMMddHHmmss"),
						DateUtil.getStringByFormat(endTime, "yyyyMMddHHmmss"));
				dismiss();
			}
		} catch (Exception ex) {
			BaseUtil.handleEx(getContext(), TAG, ex);
		}

	}

}
