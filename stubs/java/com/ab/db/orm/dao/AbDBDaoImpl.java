/*
 * Stand-in for the andbase ORM (served by no registry): one SQLite table per class, a column per field.
 */
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.AbDBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {
	private final AbDBHelper helper;
	private final Class<T> clazz;
	private final String table;
	private SQLiteDatabase db;
	private boolean transaction;

	public AbDBDaoImpl(AbDBHelper helper, Class<T> clazz) {
		this.helper = helper;
		this.clazz = clazz;
		this.table = clazz.getSimpleName();
	}

	/** Opens the database; with transaction, the work up to closeDatabase is one transaction. */
	public void startReadableDatabase(boolean transaction) {
		db = helper.getReadableDatabase();
		this.transaction = transaction;
		if (transaction)
			db.beginTransaction();
	}

	public void closeDatabase(boolean transaction) {
		if (this.transaction) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		db.close();
	}

	public void insertList(List<T> list) {
		try {
			for (T item : list) {
				ContentValues values = new ContentValues();
				for (Field f : AbDBHelper.columns(clazz)) {
					Object v = f.get(item);
					values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0")
							: v == null ? null : v.toString());
				}
				db.insert(table, null, values);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public List<T> queryList() {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				T item = clazz.getDeclaredConstructor().newInstance();
				for (Field f : AbDBHelper.columns(clazz)) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (c.isNull(i))
						continue;
					if (t == String.class)
						f.set(item, c.getString(i));
					else if (t == int.class)
						f.setInt(item, c.getInt(i));
					else if (t == long.class)
						f.setLong(item, c.getLong(i));
					else if (t == double.class)
						f.setDouble(item, c.getDouble(i));
					else if (t == boolean.class)
						f.setBoolean(item, c.getInt(i) != 0);
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteAll() {
		db.delete(table, null, null);
	}
}
