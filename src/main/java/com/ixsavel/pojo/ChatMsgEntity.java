/*
 * Plain holder for one chat message: sender name, date and message as text, an int image value,
 * and the ComMsg marker. Every field has a getter and setter with no checks, so nulls pass
 * through.
 */
package com.ixsavel.pojo;

/**
 * 聊天消息
 */
public class ChatMsgEntity {
	private String Name;
	private String Date;
	private String Message;
	private int Img;
	private String ComMsg;// "yes" 为顾问发来的消息

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getImg() {
		return Img;
	}

	public void setImg(int img) {
		Img = img;
	}

	public String getComMsg() {
		return ComMsg;
	}

	public void setComMsg(String comMsg) {
		ComMsg = comMsg;
	}
}
