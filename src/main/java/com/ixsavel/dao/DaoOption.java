/*
 * Deletes every stored MessageShare row by opening the database through MessageShareDAO, calling
 * deleteAll, then closing it.
 */
package com.ixsavel.dao;

import android.content.Context;

public class DaoOption {
	/**
	 * 清空信息内的所有文字信息
	 * 
	 * @return void
	 */
	public static void deleteCacheMessageShares(Context ctx) {
		MessageShareDAO dao = new MessageShareDAO(ctx);
		dao.startReadableDatabase(false);
		dao.deleteAll();
		dao.closeDatabase(false);
	}
}
