/*
 * Stand-in for the andbase ORM (served by no registry): one SQLite table per class, a column per field.
 */
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class AbDBHelper extends SQLiteOpenHelper {
	private final Class<?>[] tables;

	public AbDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, Class<?>[] tables) {
		super(context, name, factory, version);
		this.tables = tables;
	}

	/** The fields that are stored: all but the static ones. */
	public static List<Field> columns(Class<?> table) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : table.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS "
					+ table.getSimpleName() + " (");
			List<Field> fields = columns(table);
			for (int i = 0; i < fields.size(); i++) {
				Class<?> t = fields.get(i).getType();
				sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName())
						.append(t == String.class ? " TEXT" : t == double.class
								|| t == float.class ? " REAL" : " INTEGER");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> table : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + table.getSimpleName());
		}
		onCreate(db);
	}
}
