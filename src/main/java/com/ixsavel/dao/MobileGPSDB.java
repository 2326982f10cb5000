/*
 * Declares the MobileGPS.db database at version 1 with one mapped table class, MessageShare,
 * through the AbDBHelper base class.
 */
package com.ixsavel.dao;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.ixsavel.pojo.MessageShare;

public class MobileGPSDB extends AbDBHelper {
	// 类没有实例化,是不能用作父类构造器的参数,必须声明为静态
	private static final String DBNAME = "MobileGPS.db"; // 数据库名字
	private static final int DBVERSION = 1; // 数据库版本
	private static final Class<?>[] classTable = new Class[] { MessageShare.class }; // 数据库表

	public MobileGPSDB(Context context) {
		super(context, DBNAME, null, DBVERSION, classTable);
	}

}
