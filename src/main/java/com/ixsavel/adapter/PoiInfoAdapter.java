/*
 * Shows Baidu map search results as rows with a numbered icon, name, address and a
 * start-navigation label. The row at the selected position is held in a static field shared by
 * every instance. That row gets a gray-white background and all other rows are white. Tapping the
 * label passes the bound POI's location to the NavCallBack given at construction.
 */
package com.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixsavel.mobilegps.R;

import java.util.List;

/**
 * PoiInfoAdapter 检索
 */
public class PoiInfoAdapter extends BaseDefaultAdapter<PoiInfo> {

	// -----------------------fields
	private Context ctx;
	private List<PoiInfo> list;
	private LayoutInflater inflater;
	/**
	 * Static, so one selection is shared by every PoiInfoAdapter; -1 means no row is highlighted.
	 */
	private static int position = -1;
	/**
	 * One icon per row index. The table has ten entries, so only positions 0 to 9 have an icon.
	 */
	private int[] icon_navs = { R.drawable.icon_nav1,
			R.drawable.icon_nav2,
			R.drawable.icon_nav3,
			R.drawable.icon_nav4,
			R.drawable.icon_nav5,
			R.drawable.icon_nav6,
			R.drawable.icon_nav7,
			R.drawable.icon_nav8,
			R.drawable.icon_nav9,
			R.drawable.icon_nav10 };
	private NavCallBack nav;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		PoiInfoAdapter.position = position;
	}

	public PoiInfoAdapter(Context ctx, List<PoiInfo> list, NavCallBack nav) {
		super(list);
		this.ctx = ctx;
		this.inflater = LayoutInflater.from(this.ctx);
		this.list = list;
		this.nav = nav;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PoiControl poicontrol = null;
		final PoiInfo info = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poiinfo_item, null);
			poicontrol = new PoiControl();
			poicontrol.iv_poi = (ImageView) convertView.findViewById(R.id.iv_poi);
			poicontrol.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			poicontrol.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			poicontrol.tv_nav = (TextView) convertView.findViewById(R.id.tv_nav);
			poicontrol.tv_nav.setTag(info);
			// The listener is attached only when the row is inflated. It reads the tag at click
			// time, so it follows whichever POI the row is later rebound to.
			poicontrol.tv_nav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// the tag holds the POI currently bound to this row
					nav.navCallBack(((PoiInfo) v.getTag()).location);
				}
			});
			convertView.setTag(poicontrol);
		} else {
			poicontrol = (PoiControl) convertView.getTag();
		}
		// Example: after setPosition(2), row 2 is gray-white and rows 0, 1 and 3 are white. Both
		// branches set a colour so recycled rows lose any old highlight.
		if(PoiInfoAdapter.position != position){
			convertView.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		}else{
			convertView.setBackgroundColor(ctx.getResources().getColor(R.color.gray_white));
		}
		
		poicontrol.poiInfo = info;
		// Re-tagging on every bind keeps the click listener on this row's current POI rather than
		// the one bound when the row was first inflated.
		poicontrol.tv_nav.setTag(info);
		poicontrol.iv_poi.setImageResource(icon_navs[position]);
		poicontrol.tv_name.setText(info.name);
		poicontrol.tv_address.setText(info.address);
		poicontrol.tv_nav.setText("出发");
		return convertView;
	}

	public void AddItem(PoiInfo item) {
		list.add(item);
	}

	public List<PoiInfo> GetList() {
		return list;
	}

	public void AddAllItem(List<PoiInfo> items) {
		list.addAll(items);
	}
}
