/*
 * Maps a resource name to its generated int id, each public method fixing the type (layout, style,
 * id or drawable) for one shared lookup in the app's own package.
 */
package com.obrelin.voez.longyuan.android;

import android.content.Context;

/**
 * Finds a resource's id by its name in the app's package.
 */
public class ResUtil {
	public static int getLayoutId(Context context, String name){
		return getResId(context, name, "layout");
	}

	public static int getStyleId(Context context, String name){
		return getResId(context, name, "style");
	}

	public static int getId(Context context, String name){
		return getResId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name){
		return getResId(context, name, "drawable");
	}

	private static int getResId(Context context, String name, String type){
		// getIdentifier gives 0, not an exception, when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
