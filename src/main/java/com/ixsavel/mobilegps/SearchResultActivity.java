/*
 * Runs a nearby place search around a point and keyword passed in the launching intent, and lists
 * the results. onCreate builds the header and the list click handling before initData starts the
 * search, so the list exists when onGetPoiResult arrives. onGetPoiResult then creates and installs
 * the adapter. Tapping a row opens a details screen with the place's text fields. The adapter's
 * navigation callback hands the chosen point to the phone's map app through a geo URI, and the
 * search object is released in onDestroy.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixsavel.adapter.NavCallBack;
import com.ixsavel.adapter.PoiInfoAdapter;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;

import java.util.List;

/**
 * 周边搜索结果
 */
public class SearchResultActivity extends BaseActivity implements InitControl,
		Head.OnClickEvent, NavCallBack, OnGetPoiSearchResultListener {
	private ListView lv_data;
	private PoiInfoAdapter adapter;
	private PoiSearch poiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// Any failure during setup, such as a launch with no extras, goes to handleEx instead of
		// ending the activity.
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	@Override
	public void initControl() {
		setTAG("SearchResultActivity");
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		Head head = new Head(ll_head, this);
		head.setMiddleText("搜索结果");
		head.setRightVisible(View.INVISIBLE);
		lv_data = (ListView) findViewById(R.id.lv_data);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// adapter is only assigned in onGetPoiResult, and rows only exist after that, so a
				// click always finds it set.
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				// Only text fields of the place are copied into the extras; its location is not
				// passed on.
				PoiInfo info = (PoiInfo) adapter.getItem(position);
				Intent intent = new Intent(SearchResultActivity.this,
						PoiSearchDetailActivity.class);
				intent.putExtra("name", info.name);
				intent.putExtra("address", info.address);
				intent.putExtra("city", info.city);
				intent.putExtra("phoneNum", info.phoneNum);
				intent.putExtra("postCode", info.postCode);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		Bundle data = getIntent().getExtras();
		// getExtras returns null when the intent has no extras, which throws here and is caught in
		// onCreate; a missing float key reads as 0.
		LatLng center = new LatLng(data.getFloat("latvalue"),
				data.getFloat("lonvalue"));
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// Radius is in metres around the center, so 5000 covers places up to 5 km away.
		poiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword(data.getString("searchKey")).location(center)
				.radius(5000));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		List<PoiInfo> list = result.getAllPoi();
		// An empty or null list shows a message and leaves any earlier adapter in place.
		if (list == null || list.size() == 0) {
			BaseUtil.showToast(this, "未找到相关结果");
			return;
		}
		adapter = new PoiInfoAdapter(this, list, this);
		// Starts at -1, before any tap sets a real row index.
		adapter.setPosition(-1);
		lv_data.setAdapter(adapter);
	}

	/**
	 * 导航: 交给手机的地图程序
	 */
	@Override
	public void navCallBack(LatLng end) {
		// The URI has the form geo:lat,lng, e.g. geo:36.06,120.38 for latitude 36.06 and longitude
		// 120.38, built from the doubles' default string form.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"
				+ end.latitude + "," + end.longitude));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// poiSearch is still null if setup failed before initData created it.
		if (poiSearch != null)
			poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
	}
}
