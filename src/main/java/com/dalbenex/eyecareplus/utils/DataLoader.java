/*
 * Parses the whole questions asset into one JSONObject on each call and copies each chart type's
 * array into the matching holder list, turning every entry into a Question or QuestionContrast.
 * Both loaders read the file again each time. A missing key or an unreadable file reaches the
 * caller as a JSONException.
 */
package com.dalbenex.eyecareplus.utils;

import android.content.Context;

import com.dalbenex.eyecareplus.test.contrast.DataHolderContrast;
import com.dalbenex.eyecareplus.test.contrast.QuestionContrast;
import com.dalbenex.eyecareplus.test.visualacuity.DataHolder;
import com.dalbenex.eyecareplus.test.visualacuity.Question;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the chart lists of the visual acuity and contrast holders from the assets file
 * questions.json. It holds one array per chart type ("letter", "number", "landolt", "lea",
 * "echart"), all of the same length; each entry has the answer, its four options, the vision
 * level, the symbol size in millimetres and, for the picture charts, an image name. Loading
 * replaces what the lists held before, so a reload starts from the file's questions again.
 */
public class DataLoader {

	private static final String QUESTIONS_FILE = "questions.json";

	public static void loadQuestionsVisualAcuity(Context context) throws JSONException {
		JSONObject data = readQuestions(context);
		DataHolder holder = DataHolder.getInstance();
		// Types are filled in this order, so a JSONException on a later type leaves the earlier
		// lists already refilled.
		fillVisualAcuity(holder.getLetters(), data.getJSONArray("letter"), "letter");
		fillVisualAcuity(holder.getNumbers(), data.getJSONArray("number"), "number");
		fillVisualAcuity(holder.getLandolts(), data.getJSONArray("landolt"), "landolt");
		fillVisualAcuity(holder.getLeas(), data.getJSONArray("lea"), "lea");
		fillVisualAcuity(holder.getEcharts(), data.getJSONArray("echart"), "echart");
	}

	public static void loadQuestionsContrast(Context context) throws JSONException {
		JSONObject data = readQuestions(context);
		DataHolderContrast holder = DataHolderContrast.getInstance();
		fillContrast(holder.getLetters(), data.getJSONArray("letter"), "letter");
		fillContrast(holder.getNumbers(), data.getJSONArray("number"), "number");
		fillContrast(holder.getLandolts(), data.getJSONArray("landolt"), "landolt");
		fillContrast(holder.getLeas(), data.getJSONArray("lea"), "lea");
		fillContrast(holder.getEcharts(), data.getJSONArray("echart"), "echart");
	}

	/**
	 * Shuffles the array in place (Fisher-Yates).
	 */
	public static void shuffleArray(String[] array) {
		Random random = new Random();
		// j may equal i, so an element can stay where it is, and arrays of length 0 or 1 skip the
		// loop. For length 4, i runs 3, 2, 1, giving three swaps.
		for (int i = array.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			String tmp = array[j];
			array[j] = array[i];
			array[i] = tmp;
		}
	}

	private static void fillVisualAcuity(ArrayList<Question> list, JSONArray items, String type) throws JSONException {
		// Clearing first makes a second load replace the entries rather than append to them. The
		// list is the holder's own, so anything sharing it sees the new entries.
		list.clear();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			// isNull is true for a missing or JSON-null image, which becomes a null IMAGE; size is
			// narrowed to float while vision stays double.
			list.add(new Question(type, item.getString("answer"), readOptions(item), item.getDouble("vision"),
					(float) item.getDouble("size"), item.isNull("image") ? null : item.getString("image")));
		}
	}

	private static void fillContrast(ArrayList<QuestionContrast> list, JSONArray items, String type) throws JSONException {
		list.clear();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			list.add(new QuestionContrast(type, item.getString("answer"), readOptions(item), item.getDouble("vision"),
					(float) item.getDouble("size"), item.isNull("image") ? null : item.getString("image")));
		}
	}

	/**
	 * Keeps the file's order and takes as many options as the entry lists; no count is checked
	 * here.
	 */
	private static ArrayList<String> readOptions(JSONObject item) throws JSONException {
		JSONArray options = item.getJSONArray("options");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < options.length(); i++) {
			list.add(options.getString(i));
		}
		return list;
	}

	private static JSONObject readQuestions(Context context) throws JSONException {
		try {
			InputStream in = context.getAssets().open(QUESTIONS_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until read returns -1, then decodes the collected bytes as
			// UTF-8.
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			// IO failures are rethrown as JSONException, so callers handle one checked exception
			// for both a missing file and bad JSON.
			throw new JSONException("Cannot read " + QUESTIONS_FILE + ": " + e.getMessage());
		}
	}
}
