package com.dalbenex.eyecareplus.guide.nutrition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbenex.eyecareplus.R;

/**
 * Supplies the vitamin icons for the nutrition screen's grid. Order is fixed per type and matches
 * NutritionActivity's click mapping. Any other type shows no icons.
 */
public class VitaminAdapter extends BaseAdapter {
	private Context mContext;

	private int[] vThumbs = new int[0];
	private int h, w;

	public VitaminAdapter(Context c, int type) {
		mContext = c;
		h = mContext.getResources().getDimensionPixelSize(R.dimen.vitamins_height);
		w = mContext.getResources().getDimensionPixelSize(R.dimen.vitamins_width);

		switch (type) {
			case 1: // carrot
			case 2: // orange
			case 4: // broccoli
				vThumbs = new int[] { R.drawable.a, R.drawable.b6, R.drawable.c, R.drawable.lz };
				break;
			case 3: // apple
				vThumbs = new int[] { R.drawable.a, R.drawable.b6, R.drawable.b12, R.drawable.c };
				break;
			case 5: // fish
				vThumbs = new int[] { R.drawable.a, R.drawable.b6, R.drawable.b12, R.drawable.e, R.drawable.d,
						R.drawable.vitmain_omega3 };
				break;
			case 6: // egg
				vThumbs = new int[] { R.drawable.a, R.drawable.b6, R.drawable.b12, R.drawable.c, R.drawable.e,
						R.drawable.d, R.drawable.lz };
				break;
		}
	}

	public int getCount() {
		return vThumbs.length;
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
			imageView.setLayoutParams(new AbsListView.LayoutParams(w, h));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(10, 1, 10, 1);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(vThumbs[position]);
		return imageView;
	}
}
