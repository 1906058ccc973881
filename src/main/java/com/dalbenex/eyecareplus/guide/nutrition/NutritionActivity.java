/*
 * Shows one food's eye-health page: a header with the food's picture and name, a grid of eye
 * conditions and a grid of nutrients. onCreate reads the food type from the intent, loads fonts,
 * calls initActionBar and wires both grids, passing the same type to PreventAdapter and
 * VitaminAdapter. A tap maps the type and position to a method that loads that topic's strings and
 * opens a dialog through NutritionUtils. nutritionType is the shared state every step switches on;
 * the switch comments name types 1 to 6 as carrot, orange, apple, broccoli, fish and egg.
 */
package com.dalbenex.eyecareplus.guide.nutrition;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.adapters.HintsPagerAdapter;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;

public class NutritionActivity extends Activity {

	/**
	 * The initial 1 is overwritten in onCreate, where a missing extra gives 0.
	 */
	int nutritionType = 1;
	private FadingActionBarHelper helper;

	private Typeface typeText, tOpenRegular, tOpenLigth;
	private TextView preventTitle;
	private TextView vitaminTitle;
	private RelativeLayout nutritionImage;
	private HintsPagerAdapter adapter;
	int currentPosiston;
	private RelativeLayout hintsHiader;
	LinearLayout hintViewPager;
	LinearLayout hintCircleIndicator;
	Context context;
	boolean fromStatus = false;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		// Android requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nutrition);

		// For 0 or any type outside 1 to 6, the header title stays empty and taps in the nutrient
		// grid do nothing.
		nutritionType = getIntent().getIntExtra("com.dalbenex.eyecareplus.nutrition_TYPE", 0);
		fromStatus = getIntent().getBooleanExtra("fromStatus", false);
		
		typeText = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");
		tOpenRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		tOpenLigth = Typeface.createFromAsset(getAssets(), "opensans-light.ttf");

		nutritionImage = (RelativeLayout) findViewById(R.id.hintsHeader);
		preventTitle = (TextView) findViewById(R.id.preventTitle);
		vitaminTitle = (TextView) findViewById(R.id.vitaminTitle);
		hintsHiader = (RelativeLayout) findViewById(R.id.hintsHeader);

		// Both section titles get the light Open Sans face.
		if (typeText != null) {
			vitaminTitle.setTypeface(tOpenLigth);
			preventTitle.setTypeface(tOpenLigth);
		}

		// initActionBar uses nutritionImage and tOpenRegular, so both must be set before this
		// call.
		initActionBar(nutritionType);
		context = this;

		GridView gPrevent = (GridView) findViewById(R.id.gPrevent);
		gPrevent.setAdapter(new PreventAdapter(this, nutritionType));
		// Positions follow PreventAdapter's order: 0 cataracts, 1 dry eye, and 2 glaucoma for fish
		// or macular degeneration for every other type; any higher position does nothing.
		gPrevent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (nutritionType) {
					case 5: // fish
						switch (position) {
							case 0:
								cataracts();
								break;
							case 1:
								dryEye();
								break;
							case 2:
								glaucoma();
								break;
						}
						break;

					default:
						switch (position) {
							case 0:
								cataracts();
								break;
							case 1:
								dryEye();
								break;
							case 2:
								macDegeneration();
								break;
						}
						break;
				}
			}
		});

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new VitaminAdapter(this, nutritionType));
		// Each food lists its nutrients in its own order, so one position opens different topics:
		// position 2 is vitamin C for carrot, orange and broccoli but B12 for apple, fish and egg.
		// A type or position with no case does nothing.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (nutritionType) {
					case 1: // carrot
					case 2: // orange
					case 4: // broccoli
						switch (position) {
							case 0:
								vitaminA();
								break;
							case 1:
								vitaminB6();
								break;
							case 2:
								vitaminC();
								break;
							case 3:
								vitaminLZ();
								break;

						}
						break;
					case 3: // apple
						switch (position) {
							case 0:
								vitaminA();
								break;
							case 1:
								vitaminB6();
								break;
							case 2:
								vitaminB12();
								break;
							case 3:
								vitaminC();
								break;

						}
						break;
					case 5: // fish
						switch (position) {
							case 0:
								vitaminA();
								break;
							case 1:
								vitaminB6();
								break;
							case 2:
								vitaminB12();
								break;
							case 3:
								vitaminE();
								break;
							case 4:
								vitaminD();
								break;
							case 5:
								vitaminOmega();
								break;

						}
						break;
					case 6: // egg
						switch (position) {
							case 0:
								vitaminA();
								break;
							case 1:
								vitaminB6();
								break;
							case 2:
								vitaminB12();
								break;
							case 3:
								vitaminC();
								break;
							case 4:
								vitaminE();
								break;
							case 5:
								vitaminD();
								break;
							case 6:
								vitaminLZ();
								break;
						}
						break;
				}
			}
		});
	}

	/**
	 * Each vitamin method loads that nutrient's title, story and where-found strings and hands
	 * them unchanged, with nutritionType, to NutritionUtils.showVitaminDialog.
	 */
	public void vitaminA() {
		String vTitle = getResources().getString(R.string.a_vitamin_title);
		String vStoryText = getResources().getString(R.string.a_story_text);
		String vFoundText = getResources().getString(R.string.a_foundin_text);

		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);

	}

	public void vitaminB6() {
		String vTitle = getResources().getString(R.string.b6_vitamin_title);
		String vStoryText = getResources().getString(R.string.b6_story_text);
		String vFoundText = getResources().getString(R.string.b6_foundin_text);
		
		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);
	}

	public void vitaminB12() {
		String vTitle = getResources().getString(R.string.b12_vitamin_title);
		String vStoryText = getResources().getString(R.string.b12_story_text);
		String vFoundText = getResources().getString(R.string.b12_foundin_text);

		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);

	}

	public void vitaminC() {
		String vTitle = getResources().getString(R.string.c_vitamin_title);
		String vStoryText = getResources().getString(R.string.c_story_text);
		String vFoundText = getResources().getString(R.string.c_foundin_text);

		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);
	}

	public void vitaminD() {
		String vTitle = getResources().getString(R.string.d_vitamin_title);
		String vStoryText = getResources().getString(R.string.d_story_text);
		String vFoundText = getResources().getString(R.string.d_foundin_text);

		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);
	}

	public void vitaminE() {
		String vTitle = getResources().getString(R.string.e_vitamin_title);
		String vStoryText = getResources().getString(R.string.e_story_text);
		String vFoundText = getResources().getString(R.string.e_foundin_text);

		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);
	}

	public void vitaminLZ() {
		String vTitle = getResources().getString(R.string.lz_vitamin_title);
		String vStoryText = getResources().getString(R.string.lz_story_text);
		String vFoundText = getResources().getString(R.string.lz_foundin_text);

		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);
	}

	public void vitaminOmega() {
		String vTitle = getResources().getString(R.string.omega_vitamin_title);
		String vStoryText = getResources().getString(R.string.omega_story_text);
		String vFoundText = getResources().getString(R.string.omega_foundin_text);
		
		NutritionUtils.showVitaminDialog(this, nutritionType, vTitle, vStoryText, vFoundText);
	}

	/**
	 * Each disease method loads a title and a story, upper-cases both in the default locale, and
	 * passes them with nutritionType to NutritionUtils.showDiseaseDialog; unlike the vitamin
	 * dialogs there is no where-found text.
	 */
	public void macDegeneration() {
		String dTitle = getResources().getString(R.string.macular_degeneration_title);
		String dStoryText = getResources().getString(R.string.macular_degeneration_story);
		
		dTitle = dTitle.toUpperCase();
		dStoryText = dStoryText.toUpperCase();
		NutritionUtils.showDiseaseDialog(this, nutritionType, dTitle, dStoryText);
	}

	public void glaucoma() {
		String dTitle = getResources().getString(R.string.glaucoma_title);
		String dStoryText = getResources().getString(R.string.glaucoma_story);

		dTitle = dTitle.toUpperCase();
		dStoryText = dStoryText.toUpperCase();
		NutritionUtils.showDiseaseDialog(this, nutritionType, dTitle, dStoryText);
	}

	public void dryEye() {
		String dTitle = getResources().getString(R.string.dry_eye_title);
		String dStoryText = getResources().getString(R.string.dry_eye_story);
				
		dTitle = dTitle.toUpperCase();
		dStoryText = dStoryText.toUpperCase();
		NutritionUtils.showDiseaseDialog(this, nutritionType, dTitle, dStoryText);	
	}

	public void cataracts() {
		String dTitle = getResources().getString(R.string.cataracts_title);
		String dStoryText = getResources().getString(R.string.cataracts_story);

		dTitle = dTitle.toUpperCase();
		dStoryText = dStoryText.toUpperCase();
		NutritionUtils.showDiseaseDialog(this, nutritionType, dTitle, dStoryText);	
	}

	/**
	 * Sets the header picture and title for the food; it switches on the field nutritionType, not
	 * on its argument, so the field must already hold the intent's value.
	 */
	private void initActionBar(int mType) {
		String foodTitle = "";
		switch (nutritionType) {
			case 1: // carrot
				foodTitle = getResources().getString(R.string.carrot_title);
				// Carrot first clears the background and then sets its drawable object directly,
				// where the other foods set a resource id.
				nutritionImage.setBackgroundResource(0);
				nutritionImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.carrot));
				break;
			case 2: // orange
				foodTitle = getResources().getString(R.string.orange_title);
				nutritionImage.setBackgroundResource(R.drawable.orange);
				break;
			case 3: // apple
				foodTitle = getResources().getString(R.string.apple_title);
				nutritionImage.setBackgroundResource(R.drawable.apple);
				break;
			case 4: // broccoli
				foodTitle = getResources().getString(R.string.broccoli_title);
				nutritionImage.setBackgroundResource(R.drawable.broccoli);
				break;
			case 5: // fish
				foodTitle = getResources().getString(R.string.fish_title);
				nutritionImage.setBackgroundResource(R.drawable.fish);
				break;
			case 6: // egg
				foodTitle = getResources().getString(R.string.egg_title);
				nutritionImage.setBackgroundResource(R.drawable.egg);
				break;
		}

		// Tapping the header closes the page, the same as the back key.
		findViewById(R.id.hintsHeader).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

		TextView headerText = (TextView) findViewById(R.id.headerTextHints);
		headerText.setText(foodTitle);
		// The title uses the regular Open Sans face; with no matching type it shows the empty
		// string set at the top.
		headerText.setTypeface(tOpenRegular);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
