/*
 * Reads the area.txt asset and parses it through ListArea2. It then builds a two-level province
 * and city tree of Area objects and stores it on the GISApp object, where AreaBusiness reads it
 * later. Each province and each city uses its name as its id.
 */
package com.ixsavel.base;

import android.content.Context;

import com.ixsavel.mobilegps.GISApp;
import com.ixsavel.pojo.Area;
import com.ixsavel.pojo.Area2;
import com.ixsavel.pojo.ListArea2;
import com.ixsavel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaBusiness2 {
	private Context ctx;

	public AreaBusiness2(Context ctx) {

		this.ctx = ctx;
	}

	public void readFile(GISApp app) {
		String strResult = StringUtil.getFromAssets("area.txt", ctx);
		ListArea2 list = new ListArea2(strResult);
		// Only a null data list stops the update, and then the app's current list stays as it is.
		if (list != null && list.getData() != null) {
			List<Area2> listArea2 = list.getData();
			List<Area> listArea = new ArrayList<Area>();
			for (Area2 area2 : listArea2) {
				Area province = new Area();
				province.setId(area2.getName());
				province.setName(area2.getName());
				List<String> listTemp = area2.getCities();
				// A province whose city list is null is left out. One with an empty list is still
				// added, but its owernChild flag is not set here.
				if (listTemp != null) {
					for (String txt : listTemp) {
						Area city = new Area();
						city.setId(txt);
						city.setName(txt);
						province.setOwernChild(true);
						province.addChildItem(city);
					}

					listArea.add(province);
				}
			}
			app.setListArea(listArea);

		}

	}
}
