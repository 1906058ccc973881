/*
 * Creates the fading helper over the action bar with a solid colour background and starts it fully
 * transparent. It adds the list fragment only on first creation. getFadingActionBarHelper exposes
 * the helper to the code that drives the fade.
 */
package com.dalbenex.eyecareplus.activity.actionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;

/**
 * Home tile Training: shows ListViewTrainingFragment under an action bar that fades in as the
 * fragment's header scrolls away.
 */
public class ActionBarTrainingActivity extends Activity {

	private FadingActionBarHelper fadingActionBarHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fadingActionBarHelper = new FadingActionBarHelper(getActionBar(), new ColorDrawable(Color.parseColor("#00a4b2")));
		// Alpha 0 means the bar starts invisible.
		fadingActionBarHelper.setActionBarAlpha(0);
		// On re-creation the fragment manager restores the fragment itself, so adding it again
		// would stack a second list.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new ListViewTrainingFragment()).commit();
		}
	}

	public FadingActionBarHelper getFadingActionBarHelper() {
		return fadingActionBarHelper;
	}
}
