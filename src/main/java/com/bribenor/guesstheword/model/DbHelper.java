/*
 * Creates and opens the app's SQLite database, holding one table of integer settings keyed by
 * integer id. On first creation it seeds two rows, id 1 with value 5 and id 2 with value 30;
 * getDatabase hands callers a writable connection.
 */
package com.bribenor.guesstheword.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "com.bribenor.guesstheword";
	private static final int DATABASE_VERSION = 1;

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_config " +
				"( id INT, " +
				" value INT, primary key(id));"
				);

		// One ContentValues object serves both inserts; the second pair of puts replaces both
		// keys, so the second row is (2, 30).
		ContentValues values = new ContentValues();
		
		values.put("id", 1);
		values.put("value", 5);
		db.insert("tb_config", null, values);
		
		values.put("id", 2);
		values.put("value", 30);
		db.insert("tb_config", null, values);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and reseeds it, so any stored values return to the defaults.
		db.execSQL("DROP TABLE IF EXISTS tb_config");
		onCreate(db);
	}

	public SQLiteDatabase getDatabase() {
	    return this.getWritableDatabase();
	}
}
