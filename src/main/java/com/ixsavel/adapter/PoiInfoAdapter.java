package com.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.R;

import java.util.List;

/**
 * PoiInfoAdapter 检索
 */
public class PoiInfoAdapter extends BaseDefaultAdapter<PoiInfo> {

	// -----------------------fields
	private Context ctx;
	private List<PoiInfo> list;
	private LayoutInflater inflater;
	private static int position = -1;
	private int[] icon_navs = { R.drawable.nsdk_drawable_rg_assist_tunnel,
			R.drawable.nsdk_drawable_rg_assist_turn_outferry,
			R.drawable.nsdk_drawable_rg_assist_uneven,
			R.drawable.nsdk_drawable_rg_assist_viliage,
			R.drawable.nsdk_drawable_rg_bg_ar,
			R.drawable.nsdk_drawable_rg_bg_assist_progress,
			R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance,
			R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name,
			R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal,
			R.drawable.nsdk_drawable_rg_assist_turn_inferry };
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
			convertView = inflater.inflate(com.ixsavel.mobilegps.R.layout.poiinfo_item, null);
			poicontrol = new PoiControl();
			poicontrol.iv_poi = (ImageView) convertView.findViewById(com.ixsavel.mobilegps.R.id.iv_poi);
			poicontrol.tv_name = (TextView) convertView.findViewById(com.ixsavel.mobilegps.R.id.tv_name);
			poicontrol.tv_address = (TextView) convertView.findViewById(com.ixsavel.mobilegps.R.id.tv_address);
			poicontrol.tv_nav = (TextView) convertView.findViewById(com.ixsavel.mobilegps.R.id.tv_nav);
			poicontrol.tv_nav.setTag(info);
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
		if(PoiInfoAdapter.position != position){
			convertView.setBackgroundColor(ctx.getResources().getColor(R.dimen.nsdk_indicator_internal_padding));
		}else{
			convertView.setBackgroundColor(ctx.getResources().getColor(com.ixsavel.mobilegps.R.color.gray_white));
		}
		
		poicontrol.poiInfo = info;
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
