/*
 * Follows the path from the home screen's guide tile to the guide hub, then clicks every hub tile
 * and checks which screen each one starts. Each started intent is read from the shadow of the
 * activity that sent it, so the hub is built from the exact intent the home tile produced.
 */
package com.dalbenex.eyecareplus.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.MainActivity;
import com.dalbenex.eyecareplus.activity.actionbar.EyeGuideActionBarActivity;
import com.dalbenex.eyecareplus.guide.firstaid.FirstAidCardsActivity;
import com.dalbenex.eyecareplus.guide.nutrition.NutritionActivity;
import com.dalbenex.eyecareplus.guide.recipes.RecipesCardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class EyeGuideActionBarActivityTest {

	@Test
	public void homeTileOpensTheHubAndTheHubOpensEveryGuideScreen() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.openGuide).performClick();
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(EyeGuideActionBarActivity.class.getName(), guide.getComponent().getClassName());
		// The hub is built from the intent the tile sent, so any extras it carries reach the hub.
		EyeGuideActionBarActivity hub = Robolectric.buildActivity(EyeGuideActionBarActivity.class, guide).setup().get();

		hub.findViewById(R.id.guideFirstAid).performClick();
		assertEquals(FirstAidCardsActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.guideRecipes).performClick();
		assertEquals(RecipesCardsActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// Order matters: the food at index i must send nutrition type i + 1.
		int[] foods = { R.id.guideCarrot, R.id.guideOrange, R.id.guideApple, R.id.guideBroccoli, R.id.guideFish,
				R.id.guideEgg };
		for (int i = 0; i < foods.length; i++) {
			hub.findViewById(foods[i]).performClick();
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(NutritionActivity.class.getName(), started.getComponent().getClassName());
			// For example, guideFish at index 4 must send type 5, the value NutritionTest expects
			// for fish.
			assertEquals(i + 1, started.getIntExtra("com.dalbenex.eyecareplus.nutrition_TYPE", 0));
		}
	}
}
