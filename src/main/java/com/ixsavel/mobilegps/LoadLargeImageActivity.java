/*
 * Image screen that loads the picture at the intent's address into one ImageView asynchronously,
 * showing a loading drawable until the picture arrives.
 */
package com.ixsavel.mobilegps;

import android.os.Bundle;
import android.widget.ImageView;

import com.ixsavel.adapter.AsynImageLoader;

/**
 * 查看大图
 */
public class LoadLargeImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_large_image);
		setTAG("LoadLargeImageActivity");
		ImageView large_image = (ImageView) findViewById(R.id.large_image);
		// The caller must put the address under the extra key "url".
		new AsynImageLoader().showImageViewAsyn(large_image, getIntent()
				.getStringExtra("url"), R.drawable.picture_loading);
	}
}
