/*
 * Uses Gson to parse JSON whose top-level object holds a data array of Area2 items.
 */
package com.ixsavel.pojo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListArea2 {
	private List<Area2> data;

	public ListArea2(String strJosn) {
		Gson gson = new Gson();
		// Null or empty JSON makes Gson return null, so the copy on the next line then throws.
		ListArea2 list = gson.fromJson(strJosn,
				new TypeToken<ListArea2>() {
				}.getType());
		this.data = list.data;
	}

	public List<Area2> getData() {
		return data;
	}

	public void setData(List<Area2> data) {
		this.data = data;
	}
}
