// Stand-in for Vitamio's LibsChecker: the stand-in player has no native libraries to unpack.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	/**
	 * Always true here; Vitamio's checks its native libraries first.
	 */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
