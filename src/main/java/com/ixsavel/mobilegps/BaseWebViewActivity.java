/*
 * Activity that shows a web page, taking the address and header title from the launching intent's
 * strUrl and strInfo extras. Every load, the first one and each link tapped in the page, goes
 * through loadView. loadView waits half a second on a worker thread, asks mHandler to show a
 * spinner, then posts loadUrl to the WebView. The WebChromeClient hides the spinner when progress
 * reaches 100. Back steps through page history before closing, and the header's left button closes
 * the activity.
 */
package com.ixsavel.mobilegps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;

/**
 * 工具：浏览器BS程序嵌入
 */
public class BaseWebViewActivity extends BaseActivity implements
		Head.OnClickEvent, InitControl {
	private Head head;
	private WebView Base_webView;
	private ProgressDialog mProgressDialog;
	private Handler mHandler;
	/**
	 * Shadows BaseActivity's private TAG. It is passed to setTAG so that BaseActivity.handleEx
	 * logs with this label.
	 */
	private final String TAG = "BaseWebView";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base_webview);
		initControl();
		initData();
	}

	@Override
	public void initControl() {
		setTAG(TAG);
		// 绑定基础样式
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		Base_webView = (WebView) findViewById(R.id.base_webView);
		Base_webView.requestFocus();
		// Starts the page at 100 percent scale.
		Base_webView.setInitialScale(100);
		WebSettings webSettings = Base_webView.getSettings();
		if (webSettings != null) {
			// 启用插件
			webSettings.setPluginsEnabled(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			// 不使用缓存
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setSavePassword(true);
			webSettings.setDefaultTextEncodingName("utf-8");
		}
		// 滚动条覆盖在内容之上
		Base_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Activity和Webview根据加载程度决定进度条的进度大小
		// 当加载到100%的时候 进度条自动消失
		Base_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadView(view, url);
				// Returning true keeps each link inside this WebView. Routing it through loadView
				// shows the spinner again.
				return true;
			}
		});
		Base_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only full progress hides the spinner; intermediate values are ignored.
				if (100 == progress) {
					mHandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("正在加载...");
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Both extras are required. If a key is missing, getString returns null and
				// toString throws NullPointerException.
				String strUrl = bundle.getString("strUrl").toString();
				String strInfo = bundle.getString("strInfo").toString();
				head.setMiddleText(strInfo);
				loadView(Base_webView, strUrl);
				// mHandler is assigned here, right after loadView has started its thread; that
				// thread sleeps 500 ms before it first uses mHandler. Without extras no page loads
				// and mHandler stays unassigned.
				handlerInfo();
			} else {
				Toast.makeText(BaseWebViewActivity.this, "正在加载。",
						Toast.LENGTH_SHORT).show();// 显示提示显示
			}
		} else {
			Toast.makeText(BaseWebViewActivity.this, "正在加载。。",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void initData() {}
	// Activity和Webview根据加载程度决定进度条的进度大小
	// 当加载到100%的时候 进度条自动消失
	private void handlerInfo() {
		// Created on the UI thread, so the spinner is shown and hidden there even when messages
		// come from the worker thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(!Thread.currentThread().isInterrupted()){
					switch (msg.what) {
					case 0:
						mProgressDialog.show();// 当开始时，打开ProgressDialog提示框
						break;
					case 1:
						// hide() keeps the dialog so later page loads can show it again.
						mProgressDialog.hide();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}
	private void loadView(final WebView webView, final String url) {
		new Thread() {
			public void run() {
				try {
					// The spinner message and the load both wait half a second on this worker
					// thread.
					Thread.sleep(500);
					mHandler.sendEmptyMessage(0);// 发送开始信号，显示进度框
					// WebView只能在其UI线程中调用
					Base_webView.post(new Runnable() {
						public void run() {
							Base_webView.loadUrl(url);
						}
					});
					super.run();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}// end run
		}.start();// end new Tread
	}
	// 让webview可以退回浏览的页面，而不是返回退出该Activity

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history, back goes one page back instead of closing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && Base_webView.canGoBack()) {
			Base_webView.goBack(); // goBack()表示返回webView的上一页面
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			// With no history left, the spinner is cancelled before the activity finishes.
			mProgressDialog.cancel();
			finish();
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
		// Both back-key branches consume the event; other keys go to the default handling.
		return true;
	}

	/**
	 * 点击事件：关闭页面
	 */
	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
		
	}
	
	@Override
	protected void onDestroy(){
		try {
			// A dialog still showing at destroy time would leak its window, so it is dismissed
			// first. Any exception is passed to handleEx with the application context.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			super.onDestroy();
		} catch (Exception ex) {
			BaseUtil.handleEx(getApplication(), TAG, ex);
		}
	}
}
