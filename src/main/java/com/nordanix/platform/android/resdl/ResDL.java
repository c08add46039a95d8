/*
 * Runs a static state machine that downloads game resources before the game starts. init stores
 * the host activity and creates a handler. loadResDownloadView records the completion callback and
 * shows a placeholder view. A handler message with code 1 swaps in the download view, and code 2
 * marks the download done and invokes the callback. sm_resDLState enforces this order, and a call
 * made in the wrong step throws through onAssertionFailed. Pause and resume release and take a
 * screen wake lock.
 */
package com.nordanix.platform.android.resdl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.nordanix.platform.android.GluPlatformActivity;

import java.lang.reflect.Method;

/**
 * 文件说明：游戏资源动态加载
 */
public final class ResDL {
	/**
	 * Host activity.
	 */
	private static Activity sm_context = null;

	/**
	 * Class of the host activity.
	 */
	private static Class sm_contextClass = null;

	/**
	 * Actual width.
	 */
	public static int sm_actualWidth = 1;

	/**
	 * Actual height.
	 */

	public static int sm_actualHeight = 1;

	/**
	 * Invoked via reflection once the resource download is done.
	 */

	private static Method sm_onCompletionCallback = null;

	/**
	 * Moves NONE, INITTED, VIEW_LOADED, DONE in that order, and returns to NONE only in
	 * onActivityDestroy.
	 */
	private static int sm_resDLState = 0;

	private static final int STATE_NONE = 0;

	private static final int STATE_INITTED = 1;

	private static final int STATE_RES_DL_VIEW_LOADED = 2;

	private static final int STATE_RES_DL_DONE = 3;

	public static DummyGLView sm_dummyView = null;

	public static ResDownloadViewGroup sm_resDLView = null;

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that calls init.
	 */
	public static Handler m_viewManipulationHandler = null;

	private static PowerManager.WakeLock m_WakeLock;

	static Activity getContext() {
		return sm_context;
	}

	/**
	 * Only valid in the DONE state. It returns the directory holding the resource file, passed
	 * through filePathWithEnder.
	 */
	public static String getResourceFilePath() {
		if (sm_resDLState != STATE_RES_DL_DONE) {
			onAssertionFailed("Must get res path only after ResDL done.");
		}
		String resourceFilePath = GluUtil.findResourceFile().getAbsolutePath();
		// Cuts at the last '/', so "/sdcard/game/res.pak" becomes "/sdcard/game".
		resourceFilePath = resourceFilePath.substring(0, resourceFilePath.lastIndexOf('/'));
		return GluUtil.filePathWithEnder(resourceFilePath);
	}

	public static void init(Activity context, Class contextClass) {
		Debug.log("ResDL.init()");
		if (sm_resDLState != STATE_NONE) {
			onAssertionFailed("Called init while not in STATE_NONE. Did you remember to call onActivityDestroy()?");
		}
		sm_context = context;
		sm_contextClass = contextClass;

		Debug.DEBUG = false;

		sm_resDLState = STATE_INITTED;

		m_viewManipulationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes other than 1 and 2 are ignored.
				switch (msg.what) {
				case 1:
					onReadyToSwitchToResView();
					break;
				case 2:
					onReadyToLaunchGame();
				}
			}
		};
		GameLet.populate();
	}

	public static boolean isResDLDone() {
		return sm_resDLState == STATE_RES_DL_DONE;
	}

	public static void loadResDownloadView(Method onCompletionCallback) {
		Debug.log("ResDL.loadResDownloadView()");
		if (sm_resDLState != STATE_INITTED) {
			onAssertionFailed("Cannot load res download view without initting first.");
		}
		sm_onCompletionCallback = onCompletionCallback;
		sm_resDLState = STATE_RES_DL_VIEW_LOADED;
		sm_dummyView = new DummyGLView();

		sm_context.setContentView(sm_dummyView);
	}

	public static void onActivityDestroy() {
		Debug.log("ResDL.onActivityDestroy()");

		GameLet.instance.m_appPaused = true;

		sm_dummyView = null;
		sm_resDLView = null;
		sm_context = null;
		ResFileDownloadView.instance = null;
		ResDownloadViewGroup.instance = null;
		sm_onCompletionCallback = null;
		// Resetting to NONE is what lets init run again for a new activity.
		sm_resDLState = STATE_NONE;
	}

	public static void onActivityPause() {
		Debug.log("ResDL.onActivityPause()");

		// Releasing and dropping the lock on pause means resume always builds a new one.
		if (m_WakeLock != null) {
			m_WakeLock.release();
			m_WakeLock = null;
		}

		GameLet.instance.m_appPaused = true;
	}

	public static void onActivityResume() {
		Debug.log("ResDL.onActivityResume()");

		PowerManager pm = (PowerManager) GluPlatformActivity.instance.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// Keeps the screen bright while downloading, and ON_AFTER_RELEASE also resets the user
			// activity timer when the lock is released.
			m_WakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Resdl");
			if ( m_WakeLock != null) {
				m_WakeLock.acquire();
			}
		}

		GameLet.instance.m_appPaused = false;

	}

	/**
	 * Every ordering check ends here, and throwing stops the caller.
	 */
	private static void onAssertionFailed(String message) {
		throw new RuntimeException(message);
	}

	static void onReadyToLaunchGame() {
		Debug.log("ready to launch game...");

		sm_resDLView = null;

		// DONE is set before the callback runs, so getResourceFilePath already works inside it.
		sm_resDLState = STATE_RES_DL_DONE;

		try {
			// A null target means the callback must be a static method taking no arguments.
			sm_onCompletionCallback.invoke(null);
		} catch (Throwable t) {
			Debug.log("Dead.", t);
			throw new RuntimeException("Bad callback. (did you exclude it from obfuscation?)");
		}
	}

	static void onReadyToSwitchToResView() {
		sm_dummyView = null;
		GameLet.instance.setBuildVariant();
		// The new object is constructed but not stored here.
		new GluDownloadResMgr();
		sm_resDLView = new ResDownloadViewGroup(sm_context);
		sm_resDLView.init();
		sm_context.setContentView(sm_resDLView);
		sm_resDLView.requestFocus();
	}
}
