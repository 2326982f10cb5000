/*
 * Lists shared messages page by page, with a "load more" footer, and caches them locally.
 * pageIndex starts at -1 and, after each non-empty page, holds the orderNo of the last item
 * received, which the next request sends as "orderNo". The first non-empty page clears the cache
 * before inserting, and later pages append to both the cache and the adapter. If the callback
 * receives null, the list is filled from the cache instead. Tapping a row opens
 * MessageShareDetailActivity with the item's id as "NewsID".
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixsavel.adapter.ControlMessageItems;
import com.ixsavel.adapter.MessageShareFragmentAdapter;
import com.ixsavel.base.CustomProgressDialog;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.dao.DaoOption;
import com.ixsavel.dao.MessageShareDAO;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.MessageShare;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageShareFragment extends BaseActivity implements
		InitControl, Head.OnClickEvent, View.OnClickListener {
	private ListView lv_data;
	private Button btn_loadMore;
	private Head head;
	/**
	 * -1 means no page has loaded yet. It is both the first cursor sent and the signal to wipe the
	 * cache.
	 */
	private int pageIndex = -1;
	private MessageShareFragmentAdapter adpter;
	private View loadMoreView;
	private GISApp app;
	protected final String TAG = "MessageShareFragment";
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message_share);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			BaseUtil.handleEx(MessageShareFragment.this, TAG, ex);
		}
	}

	@Override
	public void initControl() {
		app = (GISApp) getApplication();
		// This is called here directly so that dialog gets created; if dialog stayed null, post
		// and its callback would simply skip the progress dialog.
		setUserVisibleHint(true);
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		head.setMiddleText("资讯信息");
		head.setRightVisible(View.INVISIBLE);
		lv_data = (ListView) findViewById(R.id.lv_data);

		loadMoreView = LayoutInflater.from(this).inflate(
				R.layout.activity_message_share_foot, null);
		lv_data.addFooterView(loadMoreView);
		// 设定列表某项被点击后的逻辑
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item comes from the row's holder tag and the title view's tag; views
				// without a holder tag, such as the footer inflated above, are ignored.
				ControlMessageItems control = (ControlMessageItems) view
						.getTag();
				if (control != null) {
					MessageShare nn = (MessageShare) control.tv_title.getTag();
					Intent intent = new Intent();
					intent.setClass(MessageShareFragment.this,
							MessageShareDetailActivity.class);
					intent.putExtra("NewsID", nn.getMid());
					startActivity(intent);
				}
			}
		});
		btn_loadMore = (Button) loadMoreView.findViewById(R.id.btn_loadMore);
		btn_loadMore.setOnClickListener(this);
	}

	@Override
	public void initData() {

		post();

	}

	/** 加载更多数据 */
	@Override
	public void onClick(View v) {
		// The check compares the button's displayed text, so it must match the label the callback
		// sets exactly; once that label is shown, further taps send no request.
		if (!"已加载完毕".equals(btn_loadMore.getText().toString()))
			post();
	}

	/**
	 * Passing true creates a fresh progress dialog and passing false drops it, which is why every
	 * use of dialog checks for null.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		try {
			if (isVisibleToUser)
				dialog = new CustomProgressDialog();
			else
				dialog = null;
		} catch (Exception ex) {
			BaseUtil.handleEx(MessageShareFragment.this, TAG, ex);
		}
	}

	private void post() {
		if (dialog != null)
			dialog.show(this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userID", app.getUserInfo()
				.getUserID()));
		params.add(new BasicNameValuePair("category", ""));
		// For example, the first request sends "-1"; if the last item of that page had orderNo
		// 120, the next tap sends "120".
		params.add(new BasicNameValuePair("orderNo", pageIndex + ""));

		HttpPostThread http = new HttpPostThread();
		http.start_Thread("SearchMessageSharesByOrderNo", params,
				new HttpPostThread.PostUICallBack() {

					@Override
					public void postUICallBack(ResponseResult rr) {
						if (rr == null) {
							if (dialog != null)
								dialog.close();
							// With no result at all, whatever the local cache holds is shown
							// through a new adapter that is not stored in adpter.
							lv_data.setAdapter(new MessageShareFragmentAdapter(MessageShareFragment.this, getCacheList()));
						} else {
							try {
								if (!rr.getIsCorrect()) {
									throw new RException("网络不给力");
								}
								if (rr.getResponse().getFlag() != ResponseFlag.OK) {
									throw new RException(rr.getResponse()
											.getContent());
								}
								List<MessageShare> nns = rr
										.GetResponseObjs(new TypeToken<List<MessageShare>>() {
										});
								// An empty page ends paging by relabelling the footer button,
								// which onClick then refuses to act on.
								if (nns.size() == 0) {
									btn_loadMore.setText("已加载完毕");
								} else {
									// The cache is wiped only when the first page arrives, so it
									// holds the pages loaded in this session from the start.
									if (pageIndex == -1)
										DaoOption.deleteCacheMessageShares(MessageShareFragment.this);
									insertCacheList(nns);
									// The last item's orderNo becomes the cursor for the following
									// request.
									pageIndex = nns.get(nns.size() - 1).getOrderNo();
									// The first page creates and attaches the adapter; later pages
									// are appended to it and the list is refreshed.
									if (adpter == null) {
										adpter = new MessageShareFragmentAdapter(
												MessageShareFragment.this, nns);
										lv_data.setAdapter(adpter);
									} else {
										adpter.AddAllItem(nns);
										adpter.notifyDataSetChanged();

									}

								}
							} catch (Exception ex) {
								BaseUtil.handleEx(MessageShareFragment.this,
										TAG, ex);
							} finally {
								if (dialog != null)
									dialog.close();
							}
						}
					}
				}, "正在加载信息分享");

	}

	/** 读取缓存数据 */
	private List<MessageShare> getCacheList() {
		// Each open through startReadableDatabase(false) is paired with closeDatabase(false) once
		// the query or insert finishes.
		MessageShareDAO dao = new MessageShareDAO(this);
		dao.startReadableDatabase(false);
		List<MessageShare> listTemp = dao.queryList();
		dao.closeDatabase(false);
		return listTemp;
	}

	private void insertCacheList(List<MessageShare> list) {
		MessageShareDAO dao = new MessageShareDAO(this);
		dao.startReadableDatabase(false);
		dao.insertList(list);
		dao.closeDatabase(false);
	}

	@Override
	public void onLeft() {
		this.finish();
	}

	@Override
	public void onRight() {
	}

}
