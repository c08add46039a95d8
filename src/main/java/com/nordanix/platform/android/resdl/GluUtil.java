/*
 * Locates res.dat in the app's external files folder and normalises folder paths.
 */
package com.nordanix.platform.android.resdl;

import java.io.File;

public final class GluUtil {
	/**
	 * res.dat in the external files folder.
	 */
	public static File findResourceFile() {
		return new File(ResDL.getContext().getExternalFilesDir(null), "res.dat");
	}

	public static String filePathWithEnder(String path) {
		// "a" and "a/" both give "a/".
		return path.endsWith("/") ? path : path + "/";
	}
}
