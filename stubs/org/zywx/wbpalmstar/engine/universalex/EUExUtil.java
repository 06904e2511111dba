// Stand-in for the engine's EUExUtil: finds the app's resources by name, in the context that the
// engine gives it when it starts.
package org.zywx.wbpalmstar.engine.universalex;

import android.content.Context;

public class EUExUtil {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	private static int getResID(String name, String type) {
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	public static int getResDrawableID(String name) {
		return getResID(name, "drawable");
	}
}
