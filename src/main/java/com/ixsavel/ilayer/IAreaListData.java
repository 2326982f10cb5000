/*
 * Receiver that is given a list of Area objects through setListData.
 */
package com.ixsavel.ilayer;

import com.ixsavel.pojo.Area;

import java.util.List;

public interface IAreaListData {
	public void setListData(List<Area> list);
}
