/*
 * Main screen that pairs a bottom tab bar with a ViewPager filled by MainPagerAdapter. Tabs 1 to 4
 * map to pages 0 to 3, while tab 0 closes the activity. setSelectedTab keeps the bar in step both
 * when a tab is tapped and, through the page-change listener, when the user swipes. It restyles
 * the previously highlighted tab, held in lastTab and lastTv, before marking the new one. The
 * starting page comes from the intent extra "type", which defaults to 1.
 */
package com.ixsavel.mobilegps;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavel.adapter.MainPagerAdapter;
import com.ixsavel.utils.BaseUtil;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout ll_tab_0, ll_tab_1, ll_tab_2, ll_tab_3, ll_tab_4,
			lastTab;
	private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4, lastTv;
	private ViewPager viewPager;
	private MainPagerAdapter adapter;
	private Resources res;
	private String TAG = "MainActivity";
	/**
	 * Forwards swipes to setSelectedTab so the highlight follows the page being shown.
	 */
	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {
			setSelectedTab(pos);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		res = getResources();
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			BaseUtil.handleEx(getApplicationContext(), TAG, ex);
		}

	}

	private void initControl() {
		ll_tab_0 = (LinearLayout) findViewById(R.id.ll_tab_0);

		ll_tab_1 = (LinearLayout) findViewById(R.id.ll_tab_1);
		ll_tab_2 = (LinearLayout) findViewById(R.id.ll_tab_2);
		ll_tab_3 = (LinearLayout) findViewById(R.id.ll_tab_3);
		ll_tab_4 = (LinearLayout) findViewById(R.id.ll_tab_4);

		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	private void initData() {
		// With no extra, type is 1, so the second page opens and tab 2 is highlighted.
		int type=this.getIntent().getIntExtra("type", 1);
		ll_tab_0.setOnClickListener(this);
		ll_tab_1.setOnClickListener(this);
		ll_tab_2.setOnClickListener(this);
		ll_tab_3.setOnClickListener(this);
		ll_tab_4.setOnClickListener(this);
		adapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setAlwaysDrawnWithCacheEnabled(true);
		viewPager.setAnimationCacheEnabled(true);
		viewPager.setCurrentItem(type, true);
		// The listener is attached after setCurrentItem, so it does not see the initial page
		// change; that is why setSelectedTab is called directly below.
		viewPager.setOnPageChangeListener(changeListener);
		setSelectedTab(type);
	}

	private void setSelectedTab(int position) {

		// lastTab is null only before the first call. After that, the previous tab gets its light
		// background and white text back before the new one is styled.
		if (lastTab != null) {
			lastTab.setBackgroundResource(R.drawable.main_bottom_light);
			lastTv.setTextColor(res.getColor(R.color.white));
		}
		// A position outside 0 to 3 matches no case. The old tab has already been reset and
		// lastTab still points at it, so no tab looks selected.
		switch (position) {
		case 0:
			ll_tab_1.setBackgroundResource(R.drawable.main_bottom_normal_obd);
			tv_tab1.setTextColor(res.getColor(R.color.white));
			lastTab = ll_tab_1;
			lastTv = tv_tab1;
			break;
		case 1:
			ll_tab_2.setBackgroundResource(R.drawable.main_bottom_normal_obd);
			tv_tab2.setTextColor(res.getColor(R.color.white));
			lastTab = ll_tab_2;
			lastTv = tv_tab2;
			break;
		case 2:
			ll_tab_3.setBackgroundResource(R.drawable.main_bottom_normal_obd);
			tv_tab3.setTextColor(res.getColor(R.color.white));
			lastTab = ll_tab_3;
			lastTv = tv_tab3;
			break;
		case 3:
			ll_tab_4.setBackgroundResource(R.drawable.main_bottom_normal_obd);
			tv_tab4.setTextColor(res.getColor(R.color.white));
			lastTab = ll_tab_4;
			lastTv = tv_tab4;
			break;
		}
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Tab 0 has no page of its own; it ends the activity.
			case R.id.ll_tab_0:
				finish();
				break;
			case R.id.ll_tab_1:
				// Highlights first, then moves the pager. If the pager reports the change, the
				// listener calls setSelectedTab again with the same position, which ends in the
				// same state.
				setSelectedTab(0);
				viewPager.setCurrentItem(0,true);
				break;
			case R.id.ll_tab_2:
				setSelectedTab(1);
				viewPager.setCurrentItem(1, true);
				break;
			case R.id.ll_tab_3:
				setSelectedTab(2);
				viewPager.setCurrentItem(2, true);
				break;
			case R.id.ll_tab_4:
				setSelectedTab(3);
				viewPager.setCurrentItem(3, true);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			BaseUtil.handleEx(getApplicationContext(), TAG, ex);
		}
	}
}
