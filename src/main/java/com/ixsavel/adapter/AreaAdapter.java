/*
 * Binds a list of Area items to rows of the area_item layout. getView reuses a recycled row
 * through the ControlItem holder kept in its tag, writes the area name, shows the arrow container
 * only when isOwernChild is true, tags the info container with the Area, and alternates two
 * background colours by row parity. The list given to the constructor is read directly on each
 * bind.
 */
package com.ixsavel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavel.mobilegps.R;
import com.ixsavel.pojo.Area;

import java.util.List;

public class AreaAdapter extends BaseDefaultAdapter<Area> {

	// -----------------------fields
	private LayoutInflater inflater;
	/**
	 * Read once from resources in the constructor: even rows use color0 and odd rows use color1.
	 */
	private int color0, color1;
	private List<Area> list;
	@SuppressWarnings("unused")
	private Context ctx;
	// -----------------------methods

	public AreaAdapter(Context ctx, List<Area> list) {
		super(list);
		this.ctx = ctx;
		this.list = list;
		inflater = LayoutInflater.from(this.ctx);

		Resources res = ctx.getResources();
		color0 = res.getColor(R.color.gridview_cell_bg_0);
		color1 = res.getColor(R.color.gridview_cell_bg_1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ControlItem control = null;
		if (convertView == null) {
			control = new ControlItem();
			convertView = inflater.inflate(R.layout.area_item, null, false);

			control.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			control.img_arrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			control.ll_arrow = (LinearLayout) convertView
					.findViewById(R.id.ll_arrow);
			control.ll_info = (LinearLayout) convertView
					.findViewById(R.id.ll_info);

			convertView.setTag(control);
		} else {
			control = (ControlItem) convertView.getTag();
		}

		Area area = list.get(position);
		control.tv_name.setText(area.getName());
		// Both branches set visibility because a recycled row may still show the previous area's
		// arrow state.
		if (!area.isOwernChild()) {
			control.ll_arrow.setVisibility(View.GONE);
		} else {
			control.ll_arrow.setVisibility(View.VISIBLE);
		}
		// Whatever reads this tag later gets the Area bound to this row.
		control.ll_info.setTag(area);
		// Example: position 4 gets color0 and position 5 gets color1. Both branches run so that a
		// recycled row drops its old colour.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(color0);
		} else {
			convertView.setBackgroundColor(color1);
		}
		return convertView;
	}

	public class ControlItem {
		public TextView tv_name;
		public ImageView img_arrow;
		public LinearLayout ll_arrow;
		public LinearLayout ll_info;
	}

}
