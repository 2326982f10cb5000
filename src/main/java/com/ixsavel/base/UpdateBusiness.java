/*
 * Checks a server for a newer app version and guides the user through the update.
 * updateVersionPost sends the current version name and platform through HttpPostThread. When the
 * server's reply reports a new version, the callback reaches handleUpdateVersion through
 * judgeUpdateWay and handleUpdate. That method uses a shared-preferences flag and the manual or
 * automatic mode set by setHand to decide whether to show a prompt. The prompt's confirm button
 * calls popUpdateInfo, which starts a DownFile download with a progress dialog. The last prompt is
 * kept in alertDialog so that setUpdateDialog can close it later.
 */
package com.ixsavel.base;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsavel.mobilegps.R;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.pojo.UpdateClientModel;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateBusiness {
	// 上下文环境
	private Context ctx;
	/**
	 * True when the user started the check by hand. Network failures and optional-update prompts
	 * are then always shown, where an automatic check (the default, false) may stay silent.
	 */
	private boolean isHand = false;

	public UpdateBusiness(Context ctx) {
		this.ctx = ctx;
	}

	/** 设置是否为手动检查更新 */
	public void setHand(boolean isHand) {
		this.isHand = isHand;
	}

	// 弹出更新界面
	private AlertDialog alertDialog;

	/**
	 * 判断程序是否在前台运行
	 * 
	 * @return boolean
	 */
	boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) ctx
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// The app counts as foreground only if a running process has exactly the package name as
		// its process name and also has foreground importance.
		String packageName = ctx.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses may return null, and that case is reported as not in the
		// foreground.
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 版本更新
	 */
	public void updateVersionPost() {
		String versionStr = BaseUtil.getVersionName(ctx);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server receives two parameters: the installed version name and the fixed platform
		// value "android".
		params.add(new BasicNameValuePair("versionName", versionStr));
		params.add(new BasicNameValuePair("phoneType", "android"));

		// 开启线程查询新版本
		HttpPostThread http = new HttpPostThread();
		http.start_Thread("GetNewVersionOEM", params,
				new HttpPostThread.PostUICallBack() {
					@Override
					public void postUICallBack(final ResponseResult rr) {
						try {
							// A null result means no response came back. Only a manual check tells
							// the user; an automatic check ends silently.
							if (rr != null) {
								// Each failure is thrown as an RException so that the single catch
								// below hands it to BaseUtil.handleEx. A non-OK flag uses the
								// server's content as the message.
								if (!rr.getIsCorrect())
									throw new RException("网络不给力");
								if (rr.getResponse().getFlag() != ResponseFlag.OK)
									throw new RException(rr.getResponse()
											.getContent());
								UpdateClientModel update = rr
										.GetResponseObj(UpdateClientModel.class);
								// Only hasNewVersion == 1 counts as an update. Any other value, or
								// a model that failed to parse, shows the "up to date" toast for
								// manual and automatic checks alike.
								if (update != null
										&& update.getHasNewVersion() == 1) {// 如果有新版本
									judgeUpdateWay(update);
								} else {
									BaseUtil.showToast(ctx, "当前为最新版本");
								}
							} else if (isHand) {
								BaseUtil.showToast(ctx, "网络不给力");
							}
						} catch (Exception ex) {
							BaseUtil.handleEx(ctx, "UpdateBussiness", ex);
						}
					}
				}, "在线更新");
	}

	/**
	 * 根据更新内容判断是否需要通知更新
	 * 
	 * @param model
	 */
	private void judgeUpdateWay(UpdateClientModel model) {
		handleUpdate(model);
	}

	/**
	 * 处理更新
	 * 
	 * @param model
	 */
	private void handleUpdate(UpdateClientModel model) {
		handleUpdateVersion(model);
	}

	/**
	 * 记录是否是第一次有必须更新的需要
	 * 
	 * @param isFirst
	 */
	private void recordIsFirstNeed(boolean isFirst) {
		// The flag is stored under the key "isFirst". getIsFirstNeed returns true when it has
		// never been saved.
		BaseSharedPreferences util = new BaseSharedPreferences(ctx);
		util.saveBoolean("isFirst", isFirst);
	}

	/**
	 * 获取是否需要必须更新的信息
	 * 
	 * @return
	 */
	private boolean getIsFirstNeed() {
		BaseSharedPreferences util = new BaseSharedPreferences(ctx);
		return util.getBoolean("isFirst", true);
	}

	/**
	 * 处理更新版本
	 */
	private void handleUpdateVersion(final UpdateClientModel model) {
		// 记录是否是第一次
		if (!model.isMustUpdate() && getIsFirstNeed())
			recordIsFirstNeed(false);
		else if (model.isMustUpdate())
			recordIsFirstNeed(true);
		// 如果是手动更新，点击检查更新，则不管是否需要更新都要提示
		else if (!isHand)
			return;

		// Getting here means one of three things: the update is mandatory (flag set true), this is
		// the first optional update since the flag was last true (flag now false), or the check is
		// manual. Example with automatic checks: mandatory v2 sets the flag true and shows;
		// optional v3 finds it true, sets it false and shows; optional v4 finds it false and
		// returns early.
		String version = model.getVersion();
		final AlertDialog updateDialog = new AlertDialog.Builder(ctx).create();
		// Kept so setUpdateDialog can dismiss it. Each new prompt replaces the reference.
		alertDialog = updateDialog;

		View view = LayoutInflater.from(ctx).inflate(
				R.layout.down_updatetip, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
		tv_version.setText("发现新版本 :V" + version + "，是否立即更新？");
		// The description is rendered as HTML, with MxgsaTagHandler handling tags. A null value,
		// the literal text "null" or an empty string leaves tv_content as inflated.
		if (model.getUpdateDesc() != null
				&& !model.getUpdateDesc().equals("null")
				&& !model.getUpdateDesc().equals(""))
			tv_content
					.setText(Html.fromHtml(
							model.getUpdateDesc(),
							null,
							new MxgsaTagHandler(ctx)));

		Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt closes before the download dialog opens, so only one dialog is
				// visible.
				updateDialog.dismiss();
				popUpdateInfo(model.getUrl(), model.getVersion());
			}
		});
		// A mandatory update hides the whole "no" row, leaving confirm as the only button.
		if (model.isMustUpdate()) {
			LinearLayout ll_no = (LinearLayout) view.findViewById(R.id.ll_no);
			ll_no.setVisibility(View.GONE);
		} else {
			Button btn_no = (Button) view.findViewById(R.id.btn_no);
			btn_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateDialog.cancel();
				}
			});
		}
		// The content view is set after show(), because AlertDialog builds its own layout when
		// first shown and would replace a view set earlier.
		updateDialog.show();
		updateDialog.getWindow().setContentView(view);
	}

	/**
	 * 弹出更新信息提示框
	 */
	public void popUpdateInfo(String url, final String version) {
		// Without an SD card no download starts. A what=1 message makes messageHandler show the
		// storage warning toast.
		if (!BaseUtil.hasSDCard()) {
			Message msg = messageHandler.obtainMessage();
			msg.what = 1;
			messageHandler.sendMessage(msg);
		} else {

			final AlertDialog dialog = new AlertDialog.Builder(ctx).create();

			View view = LayoutInflater.from(ctx).inflate(
					R.layout.down_progressbar, null);
			final ProgressBar pb = (ProgressBar) view
					.findViewById(R.id.pb_down);
			final TextView tv_tipInfo = (TextView) view
					.findViewById(R.id.tv_tipInfo);
			final TextView tv_down_speed = (TextView) view
					.findViewById(R.id.tv_down_speed);
			final TextView tv_package = (TextView) view
					.findViewById(R.id.tv_package);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			// DownFile receives the application context, the URL, the version, the dialog and the
			// four progress views it updates.
			final DownFile downApk = new DownFile(ctx.getApplicationContext(), url,
					version, dialog, pb, tv_tipInfo, tv_down_speed, tv_package);
			downApk.execute();

			// Same show-then-setContentView order as the update prompt.
			dialog.show();
			dialog.getWindow().setContentView(view);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel stops the task with cancel(true), then calls DownFile's own
					// cancelDown, then closes the dialog.
					downApk.cancel(true);
					downApk.cancelDown();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * A Handler built without a looper argument binds to the thread that constructs
	 * UpdateBusiness. Only what 1 is acted on; other codes are ignored.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				BaseUtil.showToast(ctx, "下载失败，请检查手机内存或者SD卡空间是否不足！");
				break;
			}
		}
	};

	/**
	 * 设置更新提示框消失
	 */
	public void setUpdateDialog() {
		// alertDialog is null until a prompt has been shown, so calling this earlier does nothing.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

}
