/*
 * Runs one BaseHttpPost request on a background thread and hands the ResponseResult to a
 * PostUICallBack on the thread that called start_Thread. start_Thread stores the service name,
 * parameters, callback and tag, creates the UIHandler on the caller's thread, then starts the
 * worker. run posts and always sends one message, whose obj is null if the post threw. The handler
 * calls the callback, logs, interrupts the worker and asks for garbage collection. These fields
 * are overwritten by each start, so one instance should carry only one request at a time.
 */
package com.ixsavel.base;

import android.os.Handler;
import android.os.Message;

import com.ixsavel.pojo.ResponseResult;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpPostThread implements Runnable {
	private String TAG = "HttpPostThread";
	private Thread postThread;
	private String svcName;
	private List<NameValuePair> params;
	private String tagH;// 请求标示
	// 回调接口
	private PostUICallBack postUICallBack;
	private UIHandler uiHandler;

	/**
	 * 开启线程
	 */
	public void start_Thread(String svcName, List<NameValuePair> params,
			PostUICallBack postUICallBack, String tagH) {

		setSvcName(svcName);
		setParams(params);
		setPostUICallBack(postUICallBack);
		setTagH(tagH);
		// The Handler binds to the looper of the thread calling start_Thread, so that thread needs
		// a looper, normally the UI thread.
		uiHandler = new UIHandler();
		postThread = new Thread(this);
		postThread.setName("HttPost");
		postThread.start();

	}

	@Override
	public void run()

	{
		RLog.info(TAG, "正在执行   tagH=" + getTagH());

		ResponseResult reponseResult = null;
		try {

			BaseHttpPost httppost = new BaseHttpPost();// 请求网络的工具类
			reponseResult = httppost.postExecute(svcName, params);

		} catch (Exception ex) {
			RLog.ex(tagH, ex);
		} finally {
			// Sending in finally makes the callback run once even on failure. Callbacks must
			// handle a null result.
			Message msgUI = uiHandler.obtainMessage();

			msgUI.obj = reponseResult;
			msgUI.sendToTarget();
		}
	}

	private class UIHandler extends Handler {
		public UIHandler() {

		}

		@Override
		public void dispatchMessage(Message msg) {
			try {
				super.dispatchMessage(msg);
				ResponseResult responseResult = (ResponseResult) msg.obj;
				// With no callback the result is dropped, and only an error carrying the tag is
				// logged.
				if (getPostUICallBack() != null) {
					getPostUICallBack().postUICallBack(responseResult);
				} else {
					RLog.error(TAG, "getPostUICallBack() = null  "
							+ getTagH());

				}
				RLog.info(TAG, "执行结束  tagH=" + getTagH() + " UI更新");

			} catch (Exception ex) {
				RLog.ex(tagH, ex);
			} finally {
				postThread.interrupt();
				System.gc(); // 释放内存
				Runtime.getRuntime().gc();
			}
		}
	}

	/**
	 * Extends Serializable, so implementations can be handled as Serializable values.
	 */
	public interface PostUICallBack extends Serializable {
		public void postUICallBack(ResponseResult responseResult);// 回调函数

	}

	public String getTagH() {
		return tagH;
	}

	public void setTagH(String tagH) {
		this.tagH = tagH;
	}

	public String getSvcName() {
		return svcName;
	}

	public void setSvcName(String svcName) {
		this.svcName = svcName;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public PostUICallBack getPostUICallBack() {
		return postUICallBack;
	}

	public void setPostUICallBack(PostUICallBack postUICallBack) {
		this.postUICallBack = postUICallBack;
	}

}
