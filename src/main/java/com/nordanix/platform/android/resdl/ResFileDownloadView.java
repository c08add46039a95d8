/*
 * Each new view replaces the static instance, which the download thread's posted updates write to.
 */
package com.nordanix.platform.android.resdl;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows the download's progress, or its error.
 */
public class ResFileDownloadView extends TextView {
	public static ResFileDownloadView instance = null;

	public ResFileDownloadView(Context context) {
		super(context);
		instance = this;
	}
}
