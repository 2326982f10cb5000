/*
 * Loads a picture from a URL on a new background thread and hands the decoded bitmap to a callback
 * that runs on the main looper. The caller has already put a default resource in place before the
 * load starts. The two public methods differ only in where the bitmap ends up: a view's background
 * or an ImageView's image. Each call starts its own thread, and nothing here caches results or
 * cancels earlier loads.
 */
package com.ixsavel.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixsavel.base.RLog;

import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载网络图片: 先显示默认图片, 下载完成后换成网络图片
 */
public class AsynImageLoader {
	/**
	 * Bound to the main looper, so posted callbacks touch views on the UI thread whichever thread
	 * runs load.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 设置视图背景 */
	public void showImageAsyn(final View view, String url, int defaultRes) {
		view.setBackgroundResource(defaultRes);
		load(url, new BitmapCallBack() {
			@Override
			public void run(Bitmap bitmap) {
				view.setBackgroundDrawable(new BitmapDrawable(view
						.getResources(), bitmap));
			}
		});
	}

	/** 设置图片 */
	public void showImageViewAsyn(final ImageView view, String url,
			int defaultRes) {
		view.setImageResource(defaultRes);
		load(url, new BitmapCallBack() {
			@Override
			public void run(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}
		});
	}

	private void load(final String url, final BitmapCallBack callBack) {
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for data it cannot decode; then no callback is
					// posted and the default resource set by the caller stays visible.
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.run(bitmap);
							}
						});
					}
				} catch (Exception ex) {
					// Network and I/O failures are only logged, so the default resource stays in
					// this case too.
					RLog.ex("AsynImageLoader", ex);
				}
			}
		}.start();
	}

	private interface BitmapCallBack {
		void run(Bitmap bitmap);
	}
}
