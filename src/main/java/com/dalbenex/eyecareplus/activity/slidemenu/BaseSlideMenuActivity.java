/*
 * onCreate makes a new SlideMenu the whole content view. Subclasses must therefore call
 * setSlideRole after super.onCreate, once per layout. setSlideRole picks the role by comparing the
 * layout id with the two menu layouts.
 */
package com.dalbenex.eyecareplus.activity.slidemenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.aretha.slidemenu.SlideMenu;
import com.dalbenex.eyecareplus.R;

/**
 * Base of screens with slide menus: its content view is a SlideMenu, and each layout given to
 * setSlideRole is placed in it (layout_primary_menu as the left menu, layout_secondary_menu as
 * the right menu, any other layout as the content).
 */
public class BaseSlideMenuActivity extends Activity {

	private SlideMenu mSlideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideMenu = new SlideMenu(this);
		setContentView(mSlideMenu);
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}

	public void setSlideRole(int layout) {
		// Inflated against the menu for its layout params but not attached; the set call below
		// places the view.
		View view = getLayoutInflater().inflate(layout, mSlideMenu, false);
		if (layout == R.layout.layout_primary_menu) {
			mSlideMenu.setPrimaryMenu(view);
		} else if (layout == R.layout.layout_secondary_menu) {
			mSlideMenu.setSecondaryMenu(view);
		} else {
			mSlideMenu.setContent(view);
		}
	}
}
