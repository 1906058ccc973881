/*
 * Styles the action bar: its title is set in an asset font, its icon is made transparent and its
 * background is a translucent grey. It then wires the tiles. First aid and recipes each open a
 * card screen. Each food tile opens the nutrition screen with a type number taken from the tile's
 * position in FOOD_TILES, so reordering that array changes which food each tile shows.
 */
package com.dalbenex.eyecareplus.activity.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.component.TypefaceSpan;
import com.dalbenex.eyecareplus.guide.firstaid.FirstAidCardsActivity;
import com.dalbenex.eyecareplus.guide.nutrition.NutritionActivity;
import com.dalbenex.eyecareplus.guide.recipes.RecipesCardsActivity;

/**
 * The eye guide hub: opens the first-aid cards, the recipe cards and the nutrition screen of each
 * food.
 */
public class EyeGuideActionBarActivity extends Activity {

	/**
	 * The food tiles in nutrition type order, so tile i opens type i + 1 (carrot, orange, apple,
	 * broccoli, fish, egg).
	 */
	private static final int[] FOOD_TILES = { R.id.guideCarrot, R.id.guideOrange, R.id.guideApple,
			R.id.guideBroccoli, R.id.guideFish, R.id.guideEgg };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eye_guide);

		ActionBar actionBar = getActionBar();
		SpannableString s = new SpannableString(getResources().getString(R.string.guide_hub_title));
		// The span runs from 0 to the title's length, so the whole title uses the font.
		s.setSpan(new TypefaceSpan(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		// A transparent colour drawable takes the place of the icon.
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// The colour is in ARGB form: alpha 0x33, about 20 percent opaque, over grey 0x606060.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33606060")));

		findViewById(R.id.guideFirstAid).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EyeGuideActionBarActivity.this, FirstAidCardsActivity.class));
			}
		});

		findViewById(R.id.guideRecipes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EyeGuideActionBarActivity.this, RecipesCardsActivity.class));
			}
		});

		// type is a fresh final variable on each pass, so each listener keeps its own number: tile
		// 0 sends 1, and tile 5 sends 6.
		for (int i = 0; i < FOOD_TILES.length; i++) {
			final int type = i + 1;
			findViewById(FOOD_TILES[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EyeGuideActionBarActivity.this, NutritionActivity.class);
					// This extra key carries the food number to NutritionActivity.
					intent.putExtra("com.dalbenex.eyecareplus.nutrition_TYPE", type);
					startActivity(intent);
				}
			});
		}
	}
}
