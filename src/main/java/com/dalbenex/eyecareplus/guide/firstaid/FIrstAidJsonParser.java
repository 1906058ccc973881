/*
 * Turns the first-aid feed text into FirstAid objects in one pass. The whole string becomes a
 * JSONArray, and each element is read as an object. Its six string fields are copied into a new
 * FirstAid, which is appended to the list.
 */
package com.dalbenex.eyecareplus.guide.firstaid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the first-aid feed: a JSON array of cards, each with name, thumb, banner, description,
 * causes and actions.
 */
public class FIrstAidJsonParser {

	/**
	 * Returns the cards in feed order, or null when the text is not a valid feed.
	 */
	public static ArrayList<FirstAid> parseFirstAid(String content) {
		try {
			JSONArray array = new JSONArray(content);
			ArrayList<FirstAid> list = new ArrayList<FirstAid>();

			// An empty array "[]" gives an empty list, not null.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				FirstAid firstAid = new FirstAid();

				// getString throws JSONException for a missing key, so one incomplete card makes
				// the whole call return null rather than a shorter list.
				firstAid.setName(obj.getString("name"));
				firstAid.setThumb(obj.getString("thumb"));
				firstAid.setBanner(obj.getString("banner"));
				firstAid.setDecsription(obj.getString("description"));
				firstAid.setCauses(obj.getString("causes"));
				firstAid.setActions(obj.getString("actions"));

				list.add(firstAid);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
