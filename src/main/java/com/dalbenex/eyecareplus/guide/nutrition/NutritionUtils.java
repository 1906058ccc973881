/*
 * Builds and shows the nutrition screen's two alert dialogs, each with an OK button that only
 * closes it. Both pick their icon through foodImage, which maps a food type to a drawable.
 */
package com.dalbenex.eyecareplus.guide.nutrition;

import android.app.AlertDialog;
import android.content.Context;

import com.dalbenex.eyecareplus.R;

/**
 * Dialogs of the nutrition screen. The icon is the picture of the food type (1–6), and any other
 * type shows none.
 */
public class NutritionUtils {

	/**
	 * Indexed directly by food type, so type n reads FOOD_IMAGES[n]; slot 0 is never read because
	 * foodImage needs type > 0.
	 */
	private static final int[] FOOD_IMAGES = { 0, R.drawable.carrot, R.drawable.orange, R.drawable.apple,
			R.drawable.broccoli, R.drawable.fish, R.drawable.egg };

	/**
	 * Shows a vitamin's title, what it does and where it is found.
	 */
	public static void showVitaminDialog(Context context, int type, String title, String storyText, String foundText) {
		// storyText and foundText are joined with a blank line between them.
		new AlertDialog.Builder(context).setIcon(foodImage(type)).setTitle(title)
				.setMessage(storyText + "\n\n" + foundText).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Shows an eye condition's title and how the food helps against it.
	 */
	public static void showDiseaseDialog(Context context, int type, String title, String storyText) {
		new AlertDialog.Builder(context).setIcon(foodImage(type)).setTitle(title).setMessage(storyText)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private static int foodImage(int type) {
		// For example, type 3 reads FOOD_IMAGES[3], the apple, while type 7 fails 7 < 7 and
		// returns 0, which setIcon takes as no icon.
		return type > 0 && type < FOOD_IMAGES.length ? FOOD_IMAGES[type] : 0;
	}
}
