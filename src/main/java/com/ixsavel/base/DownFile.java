/*
 * Downloads an APK to external storage as an AsyncTask and opens the package installer when it
 * finishes. doInBackground resumes from the length of any existing local file with an HTTP Range
 * request, and restarts from zero if the server answers with anything but 206. Progress, success,
 * failure and cancel are sent to the handler's thread as messages, which update the bar, percent,
 * speed and size views or dismiss the dialog. The static isDownLoading flag is shared by all
 * instances: the constructor sets it, and cancelDown() clears it, which stops the read loop after
 * its current block.
 */
package com.ixsavel.base;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ixsavel.ilayer.IDownloadSucc;
import com.ixsavel.utils.BaseUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 方法描述：下载文件
 */
public class DownFile extends AsyncTask implements IDownloadSucc {
	private String filePath;// 文件所在路径
	private AlertDialog dialog;// 进度提示框
	/**
	 * This is static so getDownLoading can report from anywhere whether a download is active. It
	 * becomes true in the constructor, before execute is called.
	 */
	private static boolean isDownLoading = false;// 是否正在下载
	private Context context;
	private int start;
	private int end;
	PendingIntent pendIntent = null;
	BaseSharedPreferences util = null;
	private ProgressBar bar; // 下载进度条
	private TextView text; // 下载百分比
	private TextView tv_down_speed;// 下载速度
	private TextView tv_package;// 安装包大小
	RemoteViews contentView = null;

	private String downloadURL = null;
	/**
	 * Written on the background thread and read by the handler when it processes an UPDATE
	 * message.
	 */
	private double speed = 0;// 下载速度：单位K/S
	private double prevTime = 0;// 上次的时间：单位毫秒
	private int BUFFER_SIZE = 8192;// 下载缓冲区大小

	public DownFile(Context context, String url, String versionName,
			AlertDialog dialog, ProgressBar bar, TextView text,TextView tv_down_speed,TextView tv_package) {
		this.context = context;
		this.dialog = dialog;
		this.bar = bar;
		this.text = text;
		this.tv_down_speed = tv_down_speed;
		this.tv_package = tv_package;
		isDownLoading = true;
		util = new BaseSharedPreferences(context);

		// 获取sdcard根目录
		filePath = Environment.getExternalStorageDirectory().getPath()
				+ "/RunoGPS-" + versionName + ".apk";
		downloadURL = url;

	}

	public static boolean getDownLoading() {
		return isDownLoading;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		try {
			download();
		} catch (Exception ex) {
			RLog.ex("DownFile", ex);
			downException();
		}
		return null;
	}

	// 定义消息
	private static final int DOWNLOAD_ERROR = 0;// 下载失败
	private static final int DOWNLOAD_SUCCESS = 1;// 下载完毕
	private static final int SDCARD_NOMEMORY = 2;// sd卡空间不足、无sd卡
	private static final int NONET = 3;// 网络不可用
	private static final int UPDATE = 4;// 更新下载进度
	private static final int CANCEL = 5;// 取消下载

	/**
	 * Created on the thread that runs the constructor, so messages from doInBackground are handled
	 * on that thread's looper. The constructor must run on the UI thread for the view updates to
	 * be legal.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (UPDATE == msg.what) {
				// progress puts the downloaded bytes in arg1 and the total in arg2, hence the
				// swapped order here.
				updateProgress(msg.arg2, msg.arg1, speed);
			} else {
				switch (msg.what) {
				case DOWNLOAD_ERROR:
					cancel();
					BaseUtil.showToast(context, "下载失败，请重试！");
					break;
				case DOWNLOAD_SUCCESS:
					cancel();
					installApk(filePath);
					break;
				case SDCARD_NOMEMORY:
					cancel();
					BaseUtil.showToast(context, "下载失败，请检查手机内存或者SD卡空间是否不足！");
					break;
				case NONET:
					cancel();
					BaseUtil.showToast(context, "请检查网络是否可用！");
					break;
				case CANCEL:
					cancel();
					BaseUtil.showToast(context, "取消下载");
					break;
				}
			}
		}
	};

	private void installApk(String filePath) {

		File file = new File(filePath);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// The file URI is sent with the APK MIME type so the system installer handles it. The
		// new-task flag lets the start work even when context is not an Activity.
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
	}

	/**
	 * 更新进度与通知
	 * 
	 * @param totalLen
	 * @param down
	 * @param speed
	 */
	private void updateProgress(int totalLen, int down, double speed) {

		DecimalFormat decFormat = new DecimalFormat("0.00");
		// The ratio is rounded to two places before the percentage is taken. For example, 2560 of
		// 10240 bytes gives 0.25 and then 25%.
		String strRatio = decFormat.format(down / (double) totalLen);
		double dblRatio = Double.parseDouble(strRatio);
		int intPercentage = (int) (dblRatio * 100);
		String strPercentage = intPercentage + "%";

		String strSpeed = decFormat.format(speed);
		double dblSpeed = Double.parseDouble(strSpeed);

		text.setText("已下载：" + strPercentage);
		tv_down_speed.setText("当前速度：" + dblSpeed + "/kbps");
		bar.setProgress(intPercentage);
		// 缓存区进度是否可以设置
		bar.setSecondaryProgress(intPercentage + 5);

		  DecimalFormat df = new DecimalFormat(".##");  
		// totalLen / 1024 is integer division first. So 5000000 bytes gives 4882, then 4882 /
		// 1024.0 ≈ 4.77 MB.
		double packageSize = totalLen / 1024/1024.0;
		

		tv_package.setText("安装包：" + df.format(packageSize) + "MB");

		// Reaching 100% closes the dialog before the DOWNLOAD_SUCCESS message is handled.
		if (intPercentage == 100) {
			dialog.dismiss();
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	/**
	 * 取消下载
	 */
	private void cancel() {
		dialog.dismiss();

	}

	public void cancelDown() {
		isDownLoading = false;
	}

	// 获取本地下载应开始的位置
	private int getStartDownLocal() {

		return 0;
	}

	public void download() throws Exception {
		// Each check reports through the handler and returns, so the task ends without an
		// exception and without touching the file.
		if (!BaseUtil.hasSDCard()) {
			messageHandler.sendEmptyMessage(SDCARD_NOMEMORY);
			return;
		}
		if (!BaseUtil.hasInternet(context)) {
			messageHandler.sendEmptyMessage(NONET);
			return;

		}

		File file = new File(filePath);
		RandomAccessFile raf = null;
		HttpURLConnection conn = null;
		URL url = new URL(downloadURL);
		// This length comes from a separate GET. It is -1 if the server sends no length or the
		// request fails. Every later percentage divides by it.
		int totalLen = getServerFileLength(url);// 获取服务器文件有多大
		int startPostion = 0;
		// 如果本地文件存在，并且本地文件大于0，才设置rang
		if (file.length() > 0) {

			// 如果本地文件已经下载完毕，立即通知已下载完毕
			if (totalLen == file.length()) {
				// An existing file of exactly the server's length counts as complete and goes
				// straight to install, with no further read.
				finishDownload();
				return;
			}
			startPostion = (int) file.length();

			progress(UPDATE, startPostion, totalLen);
		}

		try {
			raf = new RandomAccessFile(file, "rw");

			long fileLen = raf.length();// 本地已下载的长度

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			// 设置范围，格式为Range：bytes x-y;
			String bytes = "bytes=" + fileLen + "-";
			// With a 300000-byte partial file this sends Range: bytes=300000-, which asks only for
			// the rest.
			conn.setRequestProperty("Range", bytes);

			InputStream is = conn.getInputStream();
			// 服务器不支持断点续传时返回整个文件，从头写起
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				fileLen = 0;
				startPostion = 0;
				raf.setLength(0);
			}
			BufferedInputStream bin = new BufferedInputStream(is);
			raf.seek(fileLen);

			// downloadCount holds the last reported percentage. Starting at 300000 of 1000000
			// bytes, it is 30.
			int downloadCount = (int) (startPostion * 100L / totalLen);
			byte[] buffer = new byte[BUFFER_SIZE];
			int bufferSize;
			while (isDownLoading) {

				bufferSize = bin.read(buffer); // 返回buffer大小，如果返回为-1，则读完。
				if (bufferSize == -1) {
					break;
				}

				raf.write(buffer, 0, bufferSize);
				startPostion = startPostion + bufferSize;
				// 每下载 2% 更新一次进度
				if (downloadCount == 0
						|| startPostion * 100L / totalLen - 2 >= downloadCount) {

					if (prevTime != 0 && System.currentTimeMillis() > prevTime) {
						// The speed assumes 2% of the file arrived since the last report. For
						// 1024000 bytes that is 20 KB, and over 500 ms it gives 40 KB/s. No speed
						// is computed on the first report, while prevTime is 0.
						speed = totalLen / 100.0 * 2 / 1024d
								/ ((System.currentTimeMillis() - prevTime)) * 1000;

					}
					prevTime = System.currentTimeMillis();

					downloadCount += 2;

					progress(UPDATE, startPostion, totalLen);
				}
			}
			// A cleared flag means cancelDown() stopped the loop. The boolean overload sends
			// CANCEL, which dismisses the dialog and shows a toast.
			if (!isDownLoading) {
				cancelDown(true);

			}

			// After a cancel the file is normally shorter than totalLen, so it is kept for a later
			// resume and not installed.
			if (raf.length() == totalLen) {
				finishDownload();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
			RLog.ex("DownFile", ex);
			downException();

		} finally {

			try {
				raf.close();
				conn.disconnect();
			} catch (Exception ex) {
				ex.printStackTrace();
				RLog.ex("DownFile", ex);

			}
		}
	}

	private int getServerFileLength(URL url) {
		int len = -1;

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			len = conn.getContentLength();
		} catch (IOException e) {
			RLog.ex("DownFile", e);
		} finally {

			conn.disconnect();
		}
		return len;
	}

	/**
	 * Sends a bare message carrying only what. progress is used instead when counts must travel in
	 * arg1 and arg2.
	 */
	private void sendMessage(int flag) {
		Message msg = messageHandler.obtainMessage();
		msg.what = flag;

		messageHandler.sendMessage(msg);
	}

	@Override
	public void finishDownload() {
		sendMessage(DOWNLOAD_SUCCESS);

	}

	@Override
	public void progress(int status, int downloadSize, int totalLen) {

		Message msg = messageHandler.obtainMessage();
		msg.what = status;
		msg.arg1 = downloadSize;
		msg.arg2 = totalLen;

		messageHandler.sendMessage(msg);
	}

	@Override
	public void downException() {
		sendMessage(DOWNLOAD_ERROR);

	}

	@Override
	public void cancelDown(boolean downState) {
		sendMessage(CANCEL);

	}

}
