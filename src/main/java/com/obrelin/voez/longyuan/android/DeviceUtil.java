package com.obrelin.voez.longyuan.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Strings kept on the device across launches, this device's id and the app's version.
 */
public class DeviceUtil {
	/**
	 * All values this class keeps share the one preferences file under this name.
	 */
	private static final String PREFS = "voez";
	private static final String KEY_UNIQUE = "dev_id";

	private static SharedPreferences prefs(Context context){
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The stored value, or "" when nothing is stored under key.
	 */
	public static String getData(Context context, String key){
		return prefs(context).getString(key, "");
	}

	public static void saveData(Context context, String key, String value){
		// commit() writes before it returns, so a value saved here can be read back at once; its
		// success flag is dropped.
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * An id made on first use and kept, so every call returns the same one.
	 */
	public static synchronized String getUnique(Context context){
		String id = getData(context, KEY_UNIQUE);
		// Empty also covers nothing stored, since getData answers "" for an absent key.
		if(id.length() == 0){
			// 32 hex characters: the random UUID without its four dashes.
			id = UUID.randomUUID().toString().replace("-", "");
			saveData(context, KEY_UNIQUE, id);
		}
		return id;
	}

	public static String getVersion(Context context){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Own package not found: "" rather than an exception.
			return "";
		}
	}
}
