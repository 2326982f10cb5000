/*
 * A plain mutable holder for a screen's width and height, both 0 until set.
 */
package com.ixsavel.pojo;

/**
 * 手机分辨率
 */
public class ScreenDisplay {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
