/*
 * Supplies the eye-condition labels for the food page's prevention grid, one TextView per label.
 * The constructor picks the label set for the food type and loads the semibold font once; getView
 * builds or reuses a TextView and colours it by position.
 */
package com.dalbenex.eyecareplus.guide.nutrition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;

public class PreventAdapter extends BaseAdapter {
	private Context mContext;
	
	private String[] pTexts = null;	
	private int nutritionType;
	private Typeface tTypeface;

	
	public PreventAdapter(Context c, int type) {
		mContext = c;
		nutritionType = type;
		
		// Labels must exist before getCount is called, and only types 1 to 6 assign them.
		defineTexts();		
		
		tTypeface = Typeface.createFromAsset(mContext.getAssets(), "opensans-semibold.ttf");
	}

	public int getCount() {
		return pTexts.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tView;
		if (convertView == null) {
		    tView = new TextView(mContext);
		    tView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		    tView.setPadding(5, 5, 5, 5);
		    // getDimension already returns pixels, so the size is set in px units and is not
		    // scaled a second time.
		    tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.disease_text_size));
		    tView.setTextColor(Color.parseColor("#ffffff"));
		    tView.setTypeface(tTypeface);
		} else {
			tView = (TextView) convertView;
		}
		// The colour is set on every bind, not only for new views, because a recycled view keeps
		// its last colour; the second cell is red and the rest are teal.
		if (position == 1)
			tView.setBackgroundColor(Color.parseColor("#f74955"));
		else
			tView.setBackgroundColor(Color.parseColor("#00a4b2"));

		tView.setText(pTexts[position]);
		
		return tView;
	}

	private void defineTexts() {
		switch (nutritionType) {
			case 1: // carrot
			case 2: // orange
			case 3: // apple
			case 4: // broccoli
			case 6: // egg
				pTexts = new String[] { 
						mContext.getResources().getString(R.string.cataracts_title),
						mContext.getResources().getString(R.string.dry_eye_title),
						mContext.getResources().getString(R.string.macular_degeneration_title) };
				break; 
			// Fish swaps macular degeneration for glaucoma in the third cell, which matches
			// NutritionActivity's click mapping for type 5.
			case 5: // fish
				pTexts = new String[] { 
						mContext.getResources().getString(R.string.cataracts_title),
						mContext.getResources().getString(R.string.dry_eye_title),
						mContext.getResources().getString(R.string.glaucoma_title) };
				break;
		}
	}
}
