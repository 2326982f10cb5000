/*
 * Data access object for MessageShare rows, built on AbDBDaoImpl. Each instance creates its own
 * MobileGPSDB helper.
 */
package com.ixsavel.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.ixsavel.pojo.MessageShare;

public class MessageShareDAO extends AbDBDaoImpl<MessageShare> {

	public MessageShareDAO(Context ctx) {
		super(new MobileGPSDB(ctx), MessageShare.class);
	}
	
}
