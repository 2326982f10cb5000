package com.ixsavel.ilayer;

/**
 * BaseWebViewActivity calls initControl before initData from onCreate.
 */
public interface InitControl {
	/**
	 * 初始化控件
	 * @return void
	 */
	public void initControl();
	
	/**
	 * 初始化数据
	 * @return void
	 */
	public void initData();
}
