/*
 * Parses a server JSON reply with Gson into a temporary instance, then copies its Flag and Content
 * into this one.
 */
package com.ixsavel.pojo;

import com.google.gson.Gson;

/**
 * 服务器返回的数据: Flag 与 Content
 */
public class ResponseData {
	private int Flag;
	private String Content;

	public ResponseData(String strJson) {
		Gson gson = new Gson();
		// Gson matches the JSON keys Flag and Content by field name, and malformed JSON throws.
		ResponseData data = gson.fromJson(strJson, ResponseData.class);
		this.Flag = data.Flag;
		this.Content = data.Content;
	}

	public int getFlag() {
		return Flag;
	}

	public String getContent() {
		return Content;
	}
}
