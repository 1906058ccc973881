// Replacement for FadingActionBar's FadingActionBarHelper (not served here): keeps the action
// bar's background drawable and sets its alpha.
package com.manuelpeinado.fadingactionbar;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class FadingActionBarHelper {

	private final Drawable mActionBarBackground;

	public FadingActionBarHelper(ActionBar actionBar, Drawable actionBarBackground) {
		mActionBarBackground = actionBarBackground;
		actionBar.setBackgroundDrawable(actionBarBackground);
	}

	public void setActionBarAlpha(int alpha) {
		mActionBarBackground.setAlpha(alpha);
	}
}
