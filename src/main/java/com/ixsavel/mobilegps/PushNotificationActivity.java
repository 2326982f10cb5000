/*
 * Shows one push notification's title, content, creation time and picture, read from the launching
 * Intent's extras, under a header whose left button closes the screen. onCreate inflates the
 * layout, then runs initControl and initData, passing any exception to handleEx.
 */
package com.ixsavel.mobilegps;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.adapter.AsynImageLoader;
import com.ixsavel.ilayer.InitControl;

public class PushNotificationActivity extends BaseActivity implements Head.OnClickEvent,
		InitControl {

	private Head head;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_notification);
		try {

			this.initControl();
			this.initData();

		} catch (Exception ex) {
			this.handleEx(ex);
		}
	}
	@Override
	public void initControl() {

		setTAG("PushNotification");
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		head.setMiddleText("车迷部落");
		// The right header button is hidden, which matches onRight doing nothing.
		head.setRightVisible(View.INVISIBLE);
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		TextView tv_content=(TextView)findViewById(R.id.tv_content);
		TextView tv_createdTime=(TextView)findViewById(R.id.tv_createdTime);
		RelativeLayout rl_Picture=(RelativeLayout)findViewById(R.id.rl_Picture);
		// Each field is read from the Intent extras by key, so the launcher must supply these
		// keys.
		tv_title.setText(this.getIntent().getExtras().getString("Title"));
		tv_content.setText(this.getIntent().getExtras().getString("Content"));
		tv_createdTime.setText(this.getIntent().getExtras().getString("CresatedTime"));
		String PictureUrl=this.getIntent().getExtras().getString("PictureUrl");
		// An empty URL shows a bundled default background; any other URL is loaded asynchronously,
		// with a loading image shown until it arrives.
		if (PictureUrl.equals("")) {
			rl_Picture.setBackgroundResource(R.drawable.message_share_default);
		}else {
			AsynImageLoader asynImageLoader = new AsynImageLoader();
			asynImageLoader.showImageAsyn(rl_Picture, PictureUrl,
					R.drawable.picture_loading);
		}
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onLeft() {
		// The left header button closes this screen and returns to whatever launched it.
		finish();
	}

	@Override
	public void onRight() {
		
	}
	

}
