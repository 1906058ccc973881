/*
 * Holds a Universal Image Loader listener that animates the first appearance of each image URI,
 * and it keeps the URIs already shown in one static list that every listener instance shares.
 */
package com.dalbenex.eyecareplus.utils.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image loading helpers shared by the screens that show downloaded pictures.
 */
public class ImageLoaderActivity {

	/**
	 * Fades a picture in the first time its URI is shown. Later displays of the same URI appear at
	 * once until displayedImages is cleared.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Because the list is static, every listener shares it; contains walks the linked list, so
		 * each check takes longer as more URIs are seen.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The 500 passed here is the fade length in milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
