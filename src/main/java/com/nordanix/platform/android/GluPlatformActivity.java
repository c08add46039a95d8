/*
 * Hosts the resource download: onCreate registers this activity with ResDL and passes it
 * launchGame as a reflected Method, and each later lifecycle step is forwarded to ResDL. Once
 * ResDL is done, launchGame logs the resource folder.
 */
package com.nordanix.platform.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nordanix.platform.android.resdl.ResDL;

/**
 * Host activity.
 */
public class GluPlatformActivity extends Activity {
	public static GluPlatformActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		ResDL.init(this, getClass());
		try {
			// getMethod finds only public methods, so launchGame must stay public and static under
			// this exact name, or onCreate fails with a RuntimeException.
			ResDL.loadResDownloadView(GluPlatformActivity.class.getMethod("launchGame"));
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ResDL.onActivityResume();
	}

	@Override
	protected void onPause() {
		// ResDL is told before super.onPause, and before super.onDestroy below, so it acts while
		// the activity is still fully live.
		ResDL.onActivityPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ResDL.onActivityDestroy();
		super.onDestroy();
	}

	public static void launchGame() {
		Log.i("GluPlatformActivity", "Launching game with resources in " + ResDL.getResourceFilePath());
	}
}
