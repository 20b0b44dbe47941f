/*
 * Wipes local data in two ways: clearing every preferences file found on disk, and deleting the
 * plain files in one directory.
 */
package com.android.ymyj.utils;

import java.io.File;

import android.content.Context;

/**
 * 清除本地数据
 */
public class DataCleanManager {

	/**
	 * Empties every SharedPreferences file of the app (through its editor, so the copy held in
	 * memory is emptied too).
	 */
	public static void cleanSharedPreference(Context context) {
		// listFiles gives null when the folder does not exist yet, and then the method returns
		// without doing anything.
		File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (name.endsWith(".xml")) {
				// "user.xml" gives the preference name "user", and commit writes synchronously
				// before the loop moves on. Files that do not end in .xml are skipped.
				context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
						.edit().clear().commit();
			}
		}
	}

	/**
	 * Deletes the files directly inside directory (sub-directories are left).
	 */
	public static void deleteFilesByDirectory(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
