/*
 * Wraps a server reply. A correct, non-empty reply becomes ResponseData, whose content Gson can
 * turn into typed objects. A failed reply keeps its raw text in strResult.
 */
package com.ixsavel.pojo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavel.base.RLog;

import java.io.Serializable;

public class ResponseResult implements Serializable {
	private String strResult;
	private boolean isCorrect;
	private ResponseData response;

	/**
	 * For isCorrect with null or "" input, only a log line is written, so response and strResult
	 * both stay null.
	 */
	public ResponseResult(String result, boolean isCorrect) {
		this.isCorrect = isCorrect;
		if (isCorrect) {
			if (result != null && !"".equals(result)) {
				this.response = new ResponseData(result);
			} else {
				RLog.info("ResponseResult", "strResult==null " + result);
			}
		} else {
			this.strResult = result;
		}
	}

	public String getStrResult() {
		return strResult;
	}

	public boolean getIsCorrect() {
		return isCorrect;
	}

	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}

	public void setIsCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public ResponseData getResponse() {
		return response;
	}

	/**
	 * Needs a non-null response, which exists only after a correct, non-empty reply.
	 */
	public <T> T GetResponseObj(Class<T> token) {
		Gson gson = new Gson();
		return gson.fromJson(response.getContent(), token);
	}

	/**
	 * The TypeToken form keeps generic types, so List<Area2> yields Area2 items rather than maps.
	 */
	public <T> T GetResponseObjs(TypeToken<T> token) {
		Gson gson = new Gson();
		return gson.fromJson(response.getContent(),token.getType());
	}
}
