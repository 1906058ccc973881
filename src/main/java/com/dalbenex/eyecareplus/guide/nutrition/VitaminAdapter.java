/*
 * Subclass of the recipes' VitaminAdapter that builds its code list from a food type and reports
 * that list's full size as its count. The public constructor turns the type into codes through
 * vitamins. The private one hands the list to the parent and records its size.
 */
package com.dalbenex.eyecareplus.guide.nutrition;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Supplies the vitamin icons for the nutrition screen's grid: the recipes' vitamin icons, but all
 * of a food's codes rather than at most three. Order is fixed per type and matches
 * NutritionActivity's click mapping. Any other type shows no icons.
 */
public class VitaminAdapter extends com.dalbenex.eyecareplus.guide.recipes.VitaminAdapter {

	/**
	 * Size of the list at construction; getCount returns it in place of the parent's count.
	 */
	private final int count;

	public VitaminAdapter(Context c, int type) {
		this(c, vitamins(type));
	}

	private VitaminAdapter(Context c, ArrayList<String> vitamins) {
		super(c, vitamins);
		count = vitamins.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	private static ArrayList<String> vitamins(int type) {
		switch (type) {
			case 1: // carrot
			case 2: // orange
			case 4: // broccoli
				return codes("A", "B6", "C", "LZ");
			case 3: // apple
				return codes("A", "B6", "B12", "C");
			case 5: // fish
				return codes("A", "B6", "B12", "E", "D", "OM");
			case 6: // egg
				return codes("A", "B6", "B12", "C", "E", "D", "LZ");
		}
		// Unknown types get an empty list, so count is 0.
		return codes();
	}

	private static ArrayList<String> codes(String... codes) {
		// Copied because the parent constructor takes an ArrayList, and Arrays.asList returns a
		// different List class.
		return new ArrayList<String>(Arrays.asList(codes));
	}
}
