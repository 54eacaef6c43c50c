package garvilix.applock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, read and written by every screen, receiver and service.
 */
public class MyPreferences {

	private static final String PREFS_NAME = "applock_prefs";
	private SharedPreferences prefs;

	public MyPreferences(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long getlong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void savelong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void removeKey(String key) {
		prefs.edit().remove(key).apply();
	}
}
