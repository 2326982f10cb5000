/*
 * Gives an IAreaListData receiver its area list. requestProvince passes on the province list that
 * the GISApp application object already holds. requestCityData builds ten entries that have no
 * children and passes them on the same way.
 */
package com.ixsavel.base;

import android.content.Context;

import com.ixsavel.ilayer.IAreaListData;
import com.ixsavel.mobilegps.BaseAreaDialog;
import com.ixsavel.mobilegps.GISApp;
import com.ixsavel.pojo.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaBusiness {
	private Context ctx;
	private IAreaListData areaListData;

	public AreaBusiness(Context ctx, IAreaListData areaListData,
			BaseAreaDialog dialog) {

		this.ctx = ctx;
		this.areaListData = areaListData;

	}

	public void requestProvince() {
		convertProvinceData();
	}

	public void requestCityData(String province) {
		convertCityData();
	}

	private void convertCityData() {
		List<Area> list = new ArrayList<Area>();
		for (int i = 0; i < 10; i++) {
			Area area = new Area();
			area.setName("地市" + i);
			area.setId(i + "");
			area.setOwernChild(false);
			list.add(area);

		}
		areaListData.setListData(list);
	}

	private void convertProvinceData() {

		// The cast needs the application context to be a GISApp. AreaBusiness2.readFile fills this
		// list through setListArea, so it must run before the list is read here.
		GISApp app = ((GISApp) ctx.getApplicationContext());
		areaListData.setListData(app.getListArea());
	}

}
