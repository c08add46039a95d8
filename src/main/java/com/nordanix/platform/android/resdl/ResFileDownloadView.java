package com.nordanix.platform.android.resdl;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows the download's progress, or its error.
 */
public class ResFileDownloadView extends TextView {
	public static ResFileDownloadView instance_2 = null;

	public ResFileDownloadView(Context context) {
		super(context);
		instance_2 = this;
	}
}
