/*
 * Supplies up to three vitamin icons for a grid or list, mapping each vitamin code string to a
 * drawable. The constructor reads the cell size from dimension resources and caps the count.
 * getView then builds or reuses an ImageView of that size and sets the icon for the code at that
 * position.
 */
package com.dalbenex.eyecareplus.guide.recipes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbenex.eyecareplus.R;

import java.util.ArrayList;

public class VitaminAdapter extends BaseAdapter {

    private Context mContext;
    private int count = 0;
    private ArrayList<String> vitaminsArray;

    private int h,w;

    public VitaminAdapter(Context c, ArrayList<String> vitaminsArray) {

        mContext = c;
        this.vitaminsArray = vitaminsArray;
        h = mContext.getResources().getDimensionPixelSize(R.dimen.vitamins_height);
        w = mContext.getResources().getDimensionPixelSize(R.dimen.vitamins_width);

        // Only the first three codes are shown: five codes give a count of 3, two give 2, and an
        // empty list gives 0. A null list throws NullPointerException here.
        count = vitaminsArray.size();
        
        if(count>3){
        	
        	count = 3;
        }
          	
    }
    
    @Override
    public int getCount() {
        return this.count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;

        if (convertView == null) { 

            imageView = new ImageView(mContext);
            // Cells use the pixel sizes read in the constructor and crop the icon to fill them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(w, h));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 1, 10, 1);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageDrawable(mContext.getResources().getDrawable(defineVitamin(vitaminsArray.get(position))));

        return imageView;
    }

	/**
	 * Matching ignores case, so "fe" and "FE" both give the fe drawable. Z, L and LZ share one
	 * drawable, while A and any unknown code give the a drawable. A null code throws
	 * NullPointerException.
	 */
	private int defineVitamin(String code) {
		switch (code.toUpperCase()) {
		case "BS":
			return R.drawable.bs;
		case "CA":
			return R.drawable.ca;
		case "E":
			return R.drawable.e;
		case "B6":
			return R.drawable.b6;
		case "P":
			return R.drawable.p;
		case "D":
			return R.drawable.d;
		case "LZ":
			return R.drawable.lz;
		case "FE":
			return R.drawable.fe;
		case "Z":
			return R.drawable.lz;
		case "L":
			return R.drawable.lz;
		case "B12":
			return R.drawable.b12;
		case "C":
			return R.drawable.c;
		case "OM":
			return R.drawable.vitmain_omega3;
		case "A":
			return R.drawable.a;
		default:
			return R.drawable.a;
		}
	}
}
