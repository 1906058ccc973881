/*
 * For each of the six nutrition types, opens NutritionActivity and checks its header, its grid of
 * conditions the food helps prevent and its grid of vitamin icons. Every cell is clicked, and the
 * title of the latest dialog must match that cell. The constants A to OM index into the parallel
 * ICONS and TITLES arrays, so each expected vitamin row is just a list of indexes.
 */
package com.dalbenex.eyecareplus.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.guide.nutrition.NutritionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class NutritionTest {

	/**
	 * Indexes into ICONS and TITLES: ICONS[i] and TITLES[i] describe the same vitamin.
	 */
	private static final int A = 0, B6 = 1, B12 = 2, C = 3, D = 4, E = 5, LZ = 6, OM = 7;
	private static final int[] ICONS = { R.drawable.a, R.drawable.b6, R.drawable.b12, R.drawable.c, R.drawable.d,
			R.drawable.e, R.drawable.lz, R.drawable.vitmain_omega3 };
	private static final int[] TITLES = { R.string.a_vitamin_title, R.string.b6_vitamin_title,
			R.string.b12_vitamin_title, R.string.c_vitamin_title, R.string.d_vitamin_title, R.string.e_vitamin_title,
			R.string.lz_vitamin_title, R.string.omega_vitamin_title };

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void eachFoodShowsItsConditionsAndVitaminsAndTapsOpenTheirDialogs() {
		int[] foodTitles = { R.string.carrot_title, R.string.orange_title, R.string.apple_title,
				R.string.broccoli_title, R.string.fish_title, R.string.egg_title };
		// One row per nutrition type in order, listing the vitamins in grid order; row 5 (fish) is
		// the only one with omega-3.
		int[][] vitamins = { { A, B6, C, LZ }, { A, B6, C, LZ }, { A, B6, B12, C }, { A, B6, C, LZ },
				{ A, B6, B12, E, D, OM }, { A, B6, B12, C, E, D, LZ } };

		for (int type = 1; type <= 6; type++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), NutritionActivity.class)
					.putExtra("com.dalbenex.eyecareplus.nutrition_TYPE", type);
			NutritionActivity activity = Robolectric.buildActivity(NutritionActivity.class, intent).setup().get();
			assertEquals(text(foodTitles[type - 1]),
					((TextView) activity.findViewById(R.id.headerTextHints)).getText().toString());

			GridView prevent = (GridView) activity.findViewById(R.id.gPrevent);
			String[] conditions = { text(R.string.cataracts_title), text(R.string.dry_eye_title),
					text(type == 5 ? R.string.glaucoma_title : R.string.macular_degeneration_title) };
			assertEquals(3, prevent.getAdapter().getCount());
			for (int i = 0; i < 3; i++) {
				// getView with a null convert view builds a fresh cell from the adapter,
				// independent of grid layout.
				TextView cell = (TextView) prevent.getAdapter().getView(i, null, prevent);
				assertEquals(conditions[i], cell.getText().toString());
				prevent.performItemClick(cell, i, 0);
				// Condition dialogs use the cell text in capitals, for example the cataracts title
				// in upper case.
				assertEquals(conditions[i].toUpperCase(), latestDialogTitle());
			}

			GridView grid = (GridView) activity.findViewById(R.id.gridview);
			int[] expected = vitamins[type - 1];
			assertEquals(expected.length, grid.getAdapter().getCount());
			for (int i = 0; i < expected.length; i++) {
				ImageView icon = (ImageView) grid.getAdapter().getView(i, null, grid);
				assertEquals(ICONS[expected[i]], shadowOf(icon.getDrawable()).getCreatedFromResId());
				grid.performItemClick(icon, i, 0);
				// Vitamin dialogs use the title string unchanged, unlike the upper-cased condition
				// titles.
				assertEquals("type " + type + " position " + i, text(TITLES[expected[i]]), latestDialogTitle());
			}
		}
	}
}
