// Replacement for svg-android's SVG (com.larvalabs.svgandroid, not served here): holds the
// Picture that SVGParser recorded.
package com.larvalabs.svgandroid;

import android.graphics.Picture;

public class SVG {

	private final Picture picture;

	SVG(Picture picture) {
		this.picture = picture;
	}

	public Picture getPicture() {
		return picture;
	}
}
