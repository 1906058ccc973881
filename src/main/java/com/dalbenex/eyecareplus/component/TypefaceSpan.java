/*
 * The constructor looks the font up by its asset name in a static map shared by all spans. On a
 * miss it creates the font from the application's assets and stores it. Both update methods then
 * set that font and the sub-pixel flag on the paint, for measuring and for drawing.
 */
package com.dalbenex.eyecareplus.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;

/**
 * Draws the spanned text with a font from the assets. Each font is loaded once and kept for reuse.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	/**
	 * Keyed by asset file name; it lives as long as the class and is never cleared.
	 */
	private static HashMap<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();

	private Typeface mTypeface;

	public TypefaceSpan(Context context, String typefaceName) {
		mTypeface = sTypefaceCache.get(typefaceName);

		if (mTypeface == null) {
			// The application context's assets are used, so the cached font does not depend on the
			// screen that first asked for it.
			mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
			sTypefaceCache.put(typefaceName, mTypeface);
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
		// Sub-pixel positioning keeps the letters of the custom face evenly spaced.
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// Drawing gets the same face as measuring, so the drawn glyphs match the widths that were
		// laid out.
		tp.setTypeface(mTypeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
