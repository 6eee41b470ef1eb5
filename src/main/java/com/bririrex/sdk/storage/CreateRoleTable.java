/*
 * Keeps role records in a SQLite table inside the app-private database file, using the context
 * SGCore holds. Each call opens the database, creates the table if missing, does its one query or
 * insert and closes it again, so no connection is held between calls.
 */
package com.bririrex.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.game.SGCore;
import com.bririrex.sdk.model.RoleData;

// 平台拒收的创建角色记录（SQLite）
public class CreateRoleTable {
	private static final String TABLE = "create_role";

	/**
	 * Running CREATE TABLE IF NOT EXISTS on every open means no separate setup step is needed.
	 */
	private static SQLiteDatabase open() {
		SQLiteDatabase db = SGCore.instance().getContext()
				.openOrCreateDatabase("bririrex.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, roleId TEXT, data TEXT)");
		return db;
	}

	// 是否已保存该角色
	public static boolean exists(String roleId) {
		SQLiteDatabase db = open();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE roleId = ?",
				new String[] { roleId });
		try {
			// True when at least one row has this roleId; an empty result counts as absent.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public static void insert(RoleData data) {
		SQLiteDatabase db = open();
		ContentValues values = new ContentValues();
		values.put("roleId", data.getRoleId());
		values.put("data", data.getData());
		// No uniqueness check: inserting the same roleId twice stores two rows with separate ids.
		db.insert(TABLE, null, values);
		db.close();
	}
}
