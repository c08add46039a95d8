/*
 * Holds game state shared across the process: one instance made by populate, the paused flag, and
 * the variant that names the download folder.
 */
package com.nordanix.platform.android.resdl;

public final class GameLet {
	public static GameLet instance = null;

	public boolean m_appPaused;

	/**
	 * Resource set to download: "sd" or "hd".
	 */
	String m_buildVariant = "sd";

	public static void populate() {
		instance = new GameLet();
	}

	public void setBuildVariant() {
		// For example, 1280x720 gives 1280, so "hd", while 480x320 gives "sd". The size must
		// already be stored.
		m_buildVariant = Math.max(ResDL.sm_actualWidth, ResDL.sm_actualHeight) >= 800 ? "hd" : "sd";
	}
}
