/*
 * Keeps one SQLite table of history entries and caps it near the 50 newest. Each entry is a row
 * id, a package name and a time value. createHistoryList reads the whole table through
 * fetchAllHistoryList, which returns rows newest first and closes the database. It then deletes
 * the rows past index 49 before inserting; later calls to getWritableDatabase open the database
 * again.
 */
package garvilix.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stores the history list: package names with the time of each entry.
 */
public class DataBase extends SQLiteOpenHelper {


	
	public  static final String KEY_PACK_NAME = "packName";
	public  static final String KEY_TIME = "time";
	/**
	 * Row id column; fetchAllHistoryList returns it as a string, and createHistoryList deletes by
	 * it.
	 */
	public static final String KEY_HISTORY_LIST_ID = "e";

	private static final String HISTORY_LIST_CREATE = "create table HistoryList (e integer primary key autoincrement, "
			+ "packName text not null, " + "time timestamp not null" + ");";


	/**
	 * Database file name, used with schema version 1; a higher version makes onUpgrade drop and
	 * recreate the table.
	 */
	private static String DB_NAME = "HISTORY_LIST";
	
	private static final String DATABASE_HISTORY_LIST = "HistoryList";

	public DataBase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(HISTORY_LIST_CREATE);
	}
	
	public void createHistoryList(String packName, long time){
		ArrayList<HistoryData> list = fetchAllHistoryList();

		// Most Recent 50 Entries Are kept.
		if(list.size()>50){
			// Trims to 50 rows before the insert, so the table holds at most 51 rows afterwards.
			// With 53 rows, indices 50 to 52 go, leaving 50, and the insert makes 51. With exactly
			// 51 rows, only index 50 goes.
			for(int i = 50 ; i < list.size() ; i++){
				// Deletes by row id, so a newer row sharing that timestamp stays.
				getWritableDatabase().delete(DATABASE_HISTORY_LIST, KEY_HISTORY_LIST_ID + "=?",
						new String[] { list.get(i).getId() });
			}
		}
		
		SQLiteDatabase db = getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PACK_NAME, packName);
		initialValues.put(KEY_TIME, time);
		db.insert(DATABASE_HISTORY_LIST, null, initialValues);
	}
	
	public boolean deleteHistoryItem(long timeStamp) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row whose time equals timeStamp and reports whether any row matched.
		return db.delete(DATABASE_HISTORY_LIST, KEY_TIME + "=" + timeStamp, null) > 0;

	}
	
	public boolean clearHistory() {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(DATABASE_HISTORY_LIST, null, null) > 0;

	}
	
	public ArrayList<HistoryData> fetchAllHistoryList() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<HistoryData> historylist = new ArrayList<HistoryData>();
		Cursor c = db.query(DATABASE_HISTORY_LIST, new String[] { KEY_HISTORY_LIST_ID, KEY_PACK_NAME, KEY_TIME },
				null, null, null, null, KEY_TIME + " desc");
		if (c == null || (!c.moveToFirst())) {
			c.close();
			db.close();

		} else {
			do {
				historylist.add(new HistoryData(c.getString(0), c.getString(1), c.getLong(2)));
			} while (c.moveToNext());
			c.close();
			db.close();
		}
		return historylist;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DataBase.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS "+DATABASE_HISTORY_LIST);
		onCreate(db);
	}

}
