/*
 * A read-only record of one news item: id, title, content, time, image address and mark, and an
 * order number used for paging. There are no setters, so the fields are filled without calling any
 * method of this class.
 */
package com.ixsavel.pojo;

/**
 * 资讯信息
 */
public class MessageShare {
	private String Mid;
	private String Title;
	private String Content;
	private String DateTime;
	private String ImgUrl;
	private String ImgMark;
	private int OrderNo;// 分页标识

	public String getMid() {
		return Mid;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getDateTime() {
		return DateTime;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getImgMark() {
		return ImgMark;
	}

	public int getOrderNo() {
		return OrderNo;
	}
}
