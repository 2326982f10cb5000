/*
 * Callback through which a popup hands one Area back as its result.
 */
package com.ixsavel.ilayer;

import com.ixsavel.pojo.Area;

/**
 * 弹出窗口结果
 */

public interface IAreaCallBack {
	public void getResult(Area area);
}
