/*
 * Reads and writes the integer settings table through one writable connection, opened in the
 * constructor and kept in a field until closeDB. getAllConfig loads every row into an id-to-value
 * map, and updateConfig changes one row's value inside a transaction.
 */
package com.bribenor.guesstheword.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class GenericDao {

	private DbHelper helper;
	private SQLiteDatabase db;
	private ContentValues values;	

	public GenericDao(Context context) {
		helper = new DbHelper(context);
		db = helper.getDatabase();
	}

	public void closeDB(){
		db.close();
	}

	public Map<Integer, Integer> getAllConfig() {
		Map<Integer, Integer> mapa = new HashMap<Integer, Integer>();
		String selectQuery = "SELECT id, value FROM tb_config";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to map
		if (cursor.moveToFirst()) {
			// The do-while runs only after moveToFirst succeeds, so an empty table yields an empty
			// map.
			do {
				mapa.put(cursor.getInt(0), cursor.getInt(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mapa;
	}

	public void updateConfig(int id, int value) throws Exception{

		try {
			db.beginTransaction();
			
			values = new ContentValues();
			values.put("value", value);

			// If no row has this id, nothing changes and no error is raised.
			db.update("tb_config", values, " id = " + id, null);
			
			
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			// Ending without setTransactionSuccessful rolls the update back before the exception
			// is rethrown to the caller.
			db.endTransaction();
			throw e;
		}
	}

}
