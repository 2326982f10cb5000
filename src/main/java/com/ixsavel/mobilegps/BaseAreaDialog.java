/*
 * Base popup that shows a list of Area items, sized to the full screen width and three quarters of
 * the screen height. The constructor inflates dialog_area, binds the header texts, list and search
 * box, then runs initData before setting the content and size. Data arrives through setLoadData,
 * which keeps the full list. Typing in the search box filters that list by substring and rebuilds
 * the adapter. Subclasses choose whether the search box appears through isDisplayTbSerach, and the
 * left header text closes the dialog.
 */
package com.ixsavel.mobilegps;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavel.adapter.AreaAdapter;
import com.ixsavel.base.RLog;
import com.ixsavel.ilayer.IAreaCallBack;
import com.ixsavel.pojo.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出窗口,显示地区列表
 */

public abstract class BaseAreaDialog extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Called from the base constructor through initData, so it runs before subclass fields are
	 * initialised. Implementations must not depend on them.
	 */
	protected abstract boolean isDisplayTbSerach();
	private TextView tv_left;
	private TextView tv_middle;
	private TextView tv_right;
	private ListView lv_data;
	private LayoutInflater inflater;
	private Context ctx;
	private IAreaCallBack result;
	private ClearEditText tb_search;
	private List<Area> list;
	private BaseAreaDialog parentDialog;
	private String strLeft;
	private String strMiddle;

	public BaseAreaDialog(Context ctx, BaseAreaDialog parentDialog,
			IAreaCallBack result, String strLeft, String strMiddle) {// 窗口样式
		super(ctx, R.style.common_dialog);
		try {
			// Lets the back key and a touch outside the dialog close it.
			dialogProperty();
			this.ctx = ctx;
			this.parentDialog = parentDialog;
			inflater = LayoutInflater.from(ctx);
			View view = inflater.inflate(R.layout.dialog_area, null, false);
			// 绑定控件
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			tv_right = (TextView) view.findViewById(R.id.tv_right);
			tv_middle = (TextView) view.findViewById(R.id.tv_middle);
			lv_data = (ListView) view.findViewById(R.id.lv_data);
			tb_search = (ClearEditText) view.findViewById(R.id.tb_search);
			// 绑定控件事件
			tv_left.setOnClickListener(this);
			// These must be assigned before initData, which reads strLeft and strMiddle into the
			// header.
			this.result = result;
			this.strLeft = strLeft;
			this.strMiddle = strMiddle;
			initData();
			setContentView(view);
			setLayout();
		} catch (Exception ex) {
			// A failure anywhere in construction is only logged, so the dialog may be left without
			// content or size.
			RLog.ex("BaseAreaDialog", ex);
		}
	}

	/**
	 * 设置弹出框属性
	 */
	private void dialogProperty() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 弹出框初始化数据
	 */
	private void initData() {
		tv_left.setText(strLeft);
		tv_middle.setText(strMiddle);
		lv_data.setOnItemClickListener(this);
		if (!isDisplayTbSerach())
			tb_search.setVisibility(View.GONE);
		else {
			tb_search.setVisibility(View.VISIBLE);
			tb_search.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence chars, int start,
						int before, int count) {
					// Filtering runs again on every change to the search text.
					BaseAreaDialog.this.filterData(chars.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});
		}
	}

	/**
	 * 筛选数据
	 * 
	 * @param str
	 */
	private void filterData(String str) {
		// Before setLoadData is called, list is null and typing has no effect.
		if (list != null) {
			// An empty query restores the full list.
			if (str == null || str.equals(""))
				fillAdapter(list);
			else {
				List<Area> listItem = new ArrayList<Area>();
				for (Area obj : list) {
					// The match is a case-sensitive substring test. Example: names "Beijing" and
					// "Nanjing" with query "jing" keep both; with "Bei" only the first remains.
					if (obj.getName().indexOf(str) > -1) {
						listItem.add(obj);
					}
				}
				fillAdapter(listItem);
			}
		}
	}

	/**
	 * 设置数据
	 * @param list
	 */
	public void setLoadData(List<Area> list) {
		// The unfiltered list is kept here so each filter starts from all items.
		this.list = list;
		fillAdapter(list);
	}

	private void fillAdapter(List<Area> list) {
		// A new adapter is built on every call, replacing the previous one.
		AreaAdapter adapter = new AreaAdapter(ctx, list);
		lv_data.setAdapter(adapter);
	}

	protected void setLayout() {
		GISApp app = (GISApp) ctx.getApplicationContext();
		// Example: a 1280-pixel-high screen gives (int)(1280 * 0.75) = 960.
		int hei = (int) (app.getScreenDisplay().getHeight() * 0.75);
		this.getWindow().setLayout(app.getScreenDisplay().getWidth(), hei);// 高度为屏幕的四分之三
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// tv_left is the only view given this listener in the base class.
			case R.id.tv_left:
				dismiss();
				break;
			default:
				break;
			}
		}catch(Exception ex){
			RLog.ex("BaseAreaDialog", ex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

	}
}
