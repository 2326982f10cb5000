/*
 * Holds a list for an adapter: counts it, fetches items by position and uses the position as the
 * item id, while subclasses build the views.
 */
package com.ixsavel.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseDefaultAdapter<T> extends BaseAdapter {
	private List<T> list;

	public BaseDefaultAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
