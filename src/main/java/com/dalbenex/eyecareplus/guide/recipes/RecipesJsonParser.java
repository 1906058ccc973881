/*
 * Turns the recipes feed text into Recipes objects in one pass. The whole string becomes a
 * JSONArray, and each element's eight string fields are copied into a new Recipes. Its vitamins
 * array is copied element by element into a fresh list. Any JSONException anywhere aborts the
 * whole parse.
 */
package com.dalbenex.eyecareplus.guide.recipes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the recipes feed: a JSON array of recipes, each with name, thumb, banner, description,
 * ingridients, vitamin_share, facts, steps and an array of vitamin codes.
 */
public class RecipesJsonParser {

	/**
	 * Returns the recipes in feed order, or null when the text is not a valid feed.
	 */
	public static ArrayList<Recipes> parseRecipis(String content) {
		try {
			JSONArray array = new JSONArray(content);
			ArrayList<Recipes> list = new ArrayList<Recipes>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Recipes recipe = new Recipes();

				// getString throws for a missing key, so one incomplete recipe makes the call
				// return null.
				recipe.setName(obj.getString("name"));
				recipe.setThumb(obj.getString("thumb"));
				recipe.setBanner(obj.getString("banner"));
				recipe.setDecsription(obj.getString("description"));
				recipe.setIngridients(obj.getString("ingridients"));
				recipe.setVitaminShare(obj.getString("vitamin_share"));
				recipe.setFacts(obj.getString("facts"));
				recipe.setSteps(obj.getString("steps"));

				// A fresh list per recipe, so no two recipes share one; an empty vitamins array
				// gives an empty list, not null.
				ArrayList<String> vitamins = new ArrayList<String>();
				// getJSONArray throws when the key is missing or is not an array, which also ends
				// in null for the whole feed.
				JSONArray codes = obj.getJSONArray("vitamins");
				for (int j = 0; j < codes.length(); j++) {
					vitamins.add(codes.getString(j));
				}
				recipe.setVitamins(vitamins);

				list.add(recipe);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
