/*
 * A GLSurfaceView with no behaviour of its own, so that a layout can declare it.
 */
package com.dalbenex.eyecareplus.trainings.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface of the pattern focus training, under its progress button. PatternFocusTraining sets
 * its renderer and a click listener that shows the progress button.
 */
public class ProgressButtonSurfaceView extends GLSurfaceView {

	/**
	 * This two-argument constructor is the one used when the view is inflated from XML.
	 */
	public ProgressButtonSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
