/*
 * Builds the recipe detail screen entirely from intent extras. The title goes to the action bar
 * and recipeTitle, and five more text extras fill their TextViews. The vitamin code list feeds a
 * VitaminAdapter on the recipeVitamins grid, and the image URL goes to the loader inherited from
 * BaseActivity. No data is loaded here, so the sender must use these exact keys, including the
 * INGRIDIENTS spelling.
 */
package com.dalbenex.eyecareplus.guide.recipes;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.guide.dailytips.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows one recipe: its picture, title, description, ingredients, vitamin share, facts, steps and
 * vitamin icons, as RecipesCardsActivity puts them in the intent.
 */
public class RecipesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe);

		String title = getIntent().getStringExtra("com.dalbenex.eyecareplus.guide.recipes_TITLE");
		getActionBar().setTitle(title);

		((TextView) findViewById(R.id.recipeTitle)).setText(title);
		((TextView) findViewById(R.id.recipeDescription)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.recipes_DESCRIPTION"));
		((TextView) findViewById(R.id.recipeIngridients)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.recipes_INGRIDIENTS"));
		((TextView) findViewById(R.id.recipeVitaminShare)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.recipes_VITAMIN_SHARE"));
		((TextView) findViewById(R.id.recipeFacts)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.recipes_FACTS"));
		((TextView) findViewById(R.id.recipeSteps)).setText(getIntent().getStringExtra(
				"com.dalbenex.eyecareplus.guide.recipes_STEPS"));

		// The codes arrive as a string ArrayList extra. The unqualified VitaminAdapter here is
		// this package's class, which takes a code list, not the nutrition subclass, which takes a
		// food type.
		GridView vitamins = (GridView) findViewById(R.id.recipeVitamins);
		vitamins.setAdapter(new VitaminAdapter(this, getIntent().getStringArrayListExtra(
				"com.dalbenex.eyecareplus.guide.recipes_VITAMINS")));

		// The loader must be initialised before displayImage, so init runs on every onCreate with
		// the default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		imageLoader.displayImage(getIntent().getStringExtra("com.dalbenex.eyecareplus.guide.recipes_IMAGE_URL"),
				(ImageView) findViewById(R.id.recipeImage), animateFirstListener);
	}
}
