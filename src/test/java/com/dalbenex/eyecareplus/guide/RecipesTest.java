/*
 * Downloads the recipe cards, opens the second one and checks its detail screen. The wait on the
 * tips progress bar comes from GuideTestUtils, which also lays out the rows so getChildAt can
 * reach them. The vitamins grid must show at most three icons in the order the recipe lists its
 * codes.
 */
package com.dalbenex.eyecareplus.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.guide.recipes.RecipesActivity;
import com.dalbenex.eyecareplus.guide.recipes.RecipesCardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class RecipesTest {

	@Test
	public void cardsLoadAndCardOpensItsDetailWithAtMostThreeVitamins() throws Exception {
		RecipesCardsActivity cards = Robolectric.buildActivity(RecipesCardsActivity.class).setup().get();
		GuideTestUtils.waitUntilGone(cards.findViewById(R.id.tipsProgressBar));
		ListView list = (ListView) cards.findViewById(R.id.activity_googlecards_listview);
		// Three cards are expected from the feed.
		assertEquals(3, list.getAdapter().getCount());

		// Baked salmon lists four vitamin codes: OM, D, B12, E.
		list.getChildAt(1).findViewById(R.id.recipes_card_layout).performClick();
		Intent intent = shadowOf(cards).getNextStartedActivity();
		RecipesActivity detail = Robolectric.buildActivity(RecipesActivity.class, intent).setup().get();
		assertEquals("Baked salmon", ((TextView) detail.findViewById(R.id.recipeTitle)).getText().toString());
		assertEquals("1 salmon fillet, lemon, salt, pepper.",
				((TextView) detail.findViewById(R.id.recipeIngridients)).getText().toString());

		GridView vitamins = (GridView) detail.findViewById(R.id.recipeVitamins);
		// Of the four codes only three icons are shown: the first three in listed order, so E is
		// left out.
		assertEquals(3, vitamins.getAdapter().getCount());
		int[] icons = { R.drawable.vitmain_omega3, R.drawable.d, R.drawable.b12 };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) vitamins.getAdapter().getView(i, null, vitamins);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}
}
