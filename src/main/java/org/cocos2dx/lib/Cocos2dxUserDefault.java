/*
 * Static wrapper over one private SharedPreferences file. initPreferences must run first, because
 * every getter and setter uses the stored preferences. Setters batch changes in one shared editor
 * created on first write. Getters don't see those changes until flush commits them, clears the
 * editor and tells the backup service that the data changed.
 */
package org.cocos2dx.lib;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

/*
* Interface to Android preferences system
*/

public class Cocos2dxUserDefault {
	private static BackupManager mBackupManager = null;
	private static SharedPreferences mPreferences = null;
	private static SharedPreferences.Editor mEditor = null;
	/**
	 * Read only when initPreferences runs, so changing it later does not affect preferences
	 * already opened.
	 */
	public static String GAME_SETTINGS_FILENAME = "hillclimbprefs";

	public static void initPreferences(Context context) {
		mPreferences = context.getSharedPreferences(GAME_SETTINGS_FILENAME,
                Context.MODE_PRIVATE);
		mBackupManager = new BackupManager(context);
	}

	public static void setIntegerForKey(String str, int val) {
		// Every setter reuses this editor, so writes from all three setters end up in one batch.
		if (null == mEditor) {
			mEditor = mPreferences.edit();
		}
		mEditor.putInt(str, val);
	}

	public static void setFloatForKey(String str, float val) {
		if (null == mEditor) {
			mEditor = mPreferences.edit();
		}
		mEditor.putFloat(str, val);
	}

	public static void setStringForKey(String str, String val) {
		if (null == mEditor) {
			mEditor = mPreferences.edit();
		}
		mEditor.putString(str, val);
	}

	public static boolean hasValue(String key) {
		return mPreferences.contains(key);
	}

	public static int getIntegerForKey(String str, int defaultVal) {
		return mPreferences.getInt(str, defaultVal);
	}

	public static float getFloatForKey(String str, float defaultVal) {
		return mPreferences.getFloat(str, defaultVal);
	}

	public static String getStringForKey(String str, String defaultVal) {
		return mPreferences.getString(str, defaultVal);
	}

	public static void flush() {
		if (null != mEditor) {
			// commit writes synchronously on the calling thread; clearing mEditor makes the next
			// setter start a fresh batch.
			mEditor.commit();
			mEditor = null;
			// 数据变更了，通知系统需要备份
			mBackupManager.dataChanged();
			System.out
					.println("Flushing: Calling Backup Manager data changed.");
		}
	}

}
