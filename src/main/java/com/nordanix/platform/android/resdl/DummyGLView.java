/*
 * An empty view whose only job is to record its laid-out size in ResDL and then send message 1 to
 * ResDL's handler.
 */
package com.nordanix.platform.android.resdl;

import android.view.View;

/**
 * First screen: measures the screen.
 */
public class DummyGLView extends View {
	public DummyGLView() {
		// ResDL.init must have run first, because the context comes from ResDL.
		super(ResDL.getContext());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		ResDL.sm_actualWidth = w;
		ResDL.sm_actualHeight = h;
		ResDL.m_viewManipulationHandler.sendEmptyMessage(1);
	}
}
