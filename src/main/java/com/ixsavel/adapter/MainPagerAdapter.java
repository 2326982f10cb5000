/*
 * Gives the main screen's pager the fragments kept by the application object, so the page count
 * and order follow that one shared list.
 */
package com.ixsavel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixsavel.mobilegps.GISApp;

import java.util.List;

/**
 * 主页面的分页: GISApp 中的 Fragment
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> listFragment;

	public MainPagerAdapter(FragmentActivity activity, FragmentManager fm) {
		super(fm);
		// The activity's application must be a GISApp, or this cast throws ClassCastException.
		listFragment = ((GISApp) activity.getApplication()).getListFragment();
	}

	@Override
	public Fragment getItem(int position) {
		return listFragment.get(position);
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}
}
