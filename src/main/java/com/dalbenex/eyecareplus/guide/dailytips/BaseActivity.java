/*
 * Gives each subclass two protected fields: the shared ImageLoader instance and a display listener
 * to pass along with its image loads.
 */
package com.dalbenex.eyecareplus.guide.dailytips;

import android.app.Activity;

import com.dalbenex.eyecareplus.utils.imageloader.ImageLoaderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Base of the guide screens that show downloaded pictures. The loader is the shared instance, and
 * a subclass must init it before its first display.
 */
public abstract class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A new listener for each screen, created when the activity object is constructed.
	 */
	protected ImageLoadingListener animateFirstListener = new ImageLoaderActivity.AnimateFirstDisplayListener();
}
