/*
 * Frame layout that keeps its newest instance in a static field. Its init adds one
 * ResFileDownloadView, which then becomes ResFileDownloadView.instance.
 */
package com.nordanix.platform.android.resdl;

import android.content.Context;
import android.widget.FrameLayout;

public class ResDownloadViewGroup extends FrameLayout {
	public static ResDownloadViewGroup instance = null;

	public ResDownloadViewGroup(Context context) {
		super(context);
		instance = this;
	}

	public void init() {
		addView(new ResFileDownloadView(getContext()));
	}
}
