/*
 * Shows the province list in an area-picking dialog and hands the chosen Area to an IAreaCallBack.
 * It is the IAreaListData for its own AreaBusiness, so requestProvince in the constructor fills
 * the list through setListData. A province with children opens a CityAreaDialog stacked on this
 * one. One without children is returned at once and closes this dialog.
 */
package com.ixsavel.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixsavel.adapter.AreaAdapter;
import com.ixsavel.ilayer.IAreaCallBack;
import com.ixsavel.ilayer.IAreaListData;
import com.ixsavel.mobilegps.BaseAreaDialog;
import com.ixsavel.mobilegps.CityAreaDialog;
import com.ixsavel.pojo.Area;
import com.ixsavel.utils.BaseUtil;

import java.util.List;

public class ProvinceAreaDialog extends BaseAreaDialog implements IAreaListData {
	private String TAG = "ProvinceAreaDialog";
	private IAreaCallBack result;
	private String strLeft;
	private String strMiddle;
	private AreaBusiness business;
	private Context ctx;
	public ProvinceAreaDialog(Context ctx, BaseAreaDialog parentDialog,
			IAreaCallBack result, String strLeft, String strMiddle) {

		super(ctx, parentDialog, result, strLeft, strMiddle);
		this.result = result;

		this.strLeft = strLeft;
		this.strMiddle = strMiddle;
		this.ctx = ctx;
		business = new AreaBusiness(ctx, this, this);
		// requestProvince calls back into setListData on this same thread, so the list is loaded
		// before the constructor returns.
		business.requestProvince();
	}

	@Override
	protected boolean isDisplayTbSerach() {

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

		try {

			// The row's tag is the adapter's ControlItem, and its ll_info view carries the Area. A
			// row without a ControlItem tag is ignored.
			AreaAdapter.ControlItem control = (AreaAdapter.ControlItem) view.getTag();

			if (control != null) {
				Area area = (Area) control.ll_info.getTag();
				if (!area.isOwernChild()) {
					result.getResult(area);

					this.dismiss();

				} else {
					// 用新的dialog来处理
					CityAreaDialog childDialog = new CityAreaDialog(ctx, this,
							result, strLeft, strMiddle, area);
					// This dialog stays open underneath, and is passed to the city dialog as its
					// parent.
					childDialog.show();

				}

			}

		} catch (Exception ex) {
			BaseUtil.handleEx(this.getContext(), TAG, ex);
		}

	}

	@Override
	public void setListData(List<Area> list) {

		this.setLoadData(list);

	}
}
