/*
 * Shows the details of one shared message. onCreate wires the header and views, then initData
 * posts a request for the item whose id came in the launching intent's "NewsID" extra. The
 * HttpPostThread callback fills in the title, content and time, stores the image URL as the
 * picture container's tag, and then shows either a default background or an asynchronously loaded
 * image. Tapping the picture opens LoadLargeImageActivity with that tag as its "url" extra, so
 * taps before the response arrives do nothing. The progress dialog is shown when the post starts
 * and closed on every callback path.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.adapter.AsynImageLoader;
import com.ixsavel.base.CustomProgressDialog;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.MessageShare;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageShareDetailActivity extends BaseActivity implements
		Head.OnClickEvent, InitControl, View.OnClickListener {

	private TextView tv_title, tv_content, tv_createdTime;
	private RelativeLayout rl_Picture;
	private CustomProgressDialog dialog;
	private Head head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_share_detail);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	@Override
	public void initControl() {
		setTAG("MessageShareDetail");
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		head.setMiddleText("资讯信息");
		head.setRightVisible(View.INVISIBLE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);
		rl_Picture = (RelativeLayout) findViewById(R.id.rl_Picture);

		dialog = new CustomProgressDialog();

		// The listener is attached before any data exists, which is why onClick checks the tag
		// first.
		rl_Picture.setOnClickListener(this);
	}

	@Override
	public void initData() {
		post();
	}

	@Override
	public void onClick(View v) {
		if (rl_Picture.getTag() == null)// 图片地址尚未取到
			return;
		Intent intent = new Intent(MessageShareDetailActivity.this,
				LoadLargeImageActivity.class);
		intent.putExtra("url", rl_Picture.getTag().toString());
		startActivity(intent);
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
	}

	private void post() {
		dialog.show(this);
		// This assumes the activity was started with an extras bundle, as the message list does
		// when it puts "NewsID".
		String newsID = getIntent().getExtras().getString("NewsID");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
				.getUserID()));
		params.add(new BasicNameValuePair("newsID", newsID));

		HttpPostThread http = new HttpPostThread();
		http.start_Thread("GetMessageShare", params,
				new HttpPostThread.PostUICallBack() {

					@Override
					public void postUICallBack(ResponseResult rr) {
						// A null result only closes the dialog and leaves the views empty, without
						// reporting anything through handleEx.
						if (rr == null) {
							dialog.close();
						} else {
							try {
								// A transport failure and a non-OK server flag are both turned
								// into RException so they reach handleEx in the catch below, while
								// finally still closes the dialog.
								if (!rr.getIsCorrect()) {
									throw new RException("网络不给力");
								}
								if (rr.getResponse().getFlag() != ResponseFlag.OK) {
									throw new RException(rr.getResponse()
											.getContent());
								}
								MessageShare nn = rr
										.GetResponseObj(MessageShare.class);
								tv_title.setText(nn.getTitle());
								tv_content.setText(nn.getContent());
								tv_createdTime.setText(nn.getDateTime());
								// The URL is stored before the image branch so onClick has it even
								// while the image is still loading.
								rl_Picture.setTag(nn.getImgUrl());
								// An empty URL gets the message_share_default background; any
								// other URL is handed to AsynImageLoader together with the
								// picture_loading drawable.
								if (nn.getImgUrl().equals("")) {
									rl_Picture
											.setBackgroundResource(R.drawable.message_share_default);
								} else {
									AsynImageLoader asynImageLoader = new AsynImageLoader();
									asynImageLoader.showImageAsyn(rl_Picture,
											nn.getImgUrl(),
											R.drawable.picture_loading);
								}

							} catch (Exception ex) {
								handleEx(ex);
							} finally {
								dialog.close();
							}
						}
					}
				}, "加载MessageShareDetail");

	}

}
