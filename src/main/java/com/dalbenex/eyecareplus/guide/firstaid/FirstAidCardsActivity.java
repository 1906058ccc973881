/*
 * Shows a list of first-aid cards loaded from a JSON feed. onCreate styles the action bar, picks
 * the Russian or English feed from the device language and, when a network is up, starts
 * FirstAidJsonRequest; it then loads the title font, sets up the image loader and builds its
 * display options. The request downloads the feed on a background thread and, back on the UI
 * thread, parses it into faAllData, wraps an ItemAdapter in a swing-in animation adapter and swaps
 * the spinner for the list. ItemAdapter reads faAllData for each row, and a tap on a card opens
 * FirstAidActivity with that entry's fields as extras.
 */
package com.dalbenex.eyecareplus.guide.firstaid;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.component.TypefaceSpan;
import com.dalbenex.eyecareplus.guide.dailytips.BaseActivity;
import com.dalbenex.eyecareplus.utils.imageloader.ImageLoaderActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FirstAidCardsActivity extends BaseActivity {

	/**
	 * Parsed feed entries; stays null until a load succeeds, and ItemAdapter treats null as no
	 * rows.
	 */
	private ArrayList<FirstAid> faAllData;
	private ListView faListView;
	private ProgressBar faProgressBar;

	private DisplayImageOptions options;

	private Typeface helvetica;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private EasyTracker easyTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);

		ActionBar actionBar = getActionBar();

		SpannableString s = new SpannableString(getResources().getString(R.string.first_aid));

		// The span runs from 0 to the title's length, so the whole title is drawn in Open Sans.
		s.setSpan(new TypefaceSpan(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		actionBar.setTitle(s);

		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// Colours are ARGB hex, so the bar is grey at alpha 0x33 (about 20% opaque) and the
		// stacked bar the same grey at 0x55 (about 33%).
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33606060")));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#55606060")));

		// load data

		if (isOnline()) {
			// Only a device language of "ru" gets the Russian feed; every other language falls
			// back to the English one.
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
				new FirstAidJsonRequest().execute("https://www.app-content.example/ru/firstaid/firstaid.json");
			} else {
				new FirstAidJsonRequest().execute("https://www.app-content.example/en/firstaid/firstaid.json");
			}
		} else {
			// Offline, only a toast is shown: no request starts, so the list is never filled and
			// the spinner stays up.
			Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
		}
		helvetica = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");

		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tips_loader) //
				.showImageForEmptyUri(R.drawable.tips_loader) //
				.showImageOnFail(R.drawable.tips_loader) //
				.cacheInMemory(true) //
				.cacheOnDisc(true) //
				.considerExifParams(true) //
				.build();

		// Looking the spinner up after execute() still works, because onPostExecute is posted to
		// the main thread and cannot run until onCreate has returned.
		faProgressBar = (ProgressBar) findViewById(R.id.faProgressBar);
	}

	@Override
	public void onBackPressed() {
		ImageLoaderActivity.AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * Fetches the URL given as the first argument and hands the response body, or null on any
	 * failure, to onPostExecute on the UI thread.
	 */
	class FirstAidJsonRequest extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... uri) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// The bytes are decoded with the platform default charset.
					responseString = out.toString();
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					// A non-200 reply is turned into an IOException so it takes the same
					// null-result path as a network error.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				// reported in onPostExecute as a null result
			} catch (IOException e) {
				// reported in onPostExecute as a null result
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			// On a null result faAllData stays null, so the adapter reports 0 rows and an empty
			// list replaces the spinner; a toast tells of the failed load.
			if (result != null) {
				faAllData = FIrstAidJsonParser.parseFirstAid(result);
			} else {
				Toast.makeText(getApplicationContext(), R.string.load_failed, Toast.LENGTH_LONG).show();
			}

			faListView = (ListView) findViewById(R.id.faCardsListview);

			// ItemAdapter reads faAllData at bind time rather than copying it, so it sees whatever
			// this method just assigned.
			swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new ItemAdapter());

			faListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});

			// Rows begin sliding in after a 300 ms delay, and the wrapper is told which list it
			// animates before it is attached.
			swingBottomInAnimationAdapter.setInitialDelayMillis(300);
			swingBottomInAnimationAdapter.setAbsListView(faListView);

			faListView.setAdapter(swingBottomInAnimationAdapter);
			faProgressBar.setVisibility(View.GONE);
			faListView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * Binds each faAllData entry to a card row; getItem and getItemId both just return the
	 * position.
	 */
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null and empty data both give 0 rows, so the list asks getView for no entries at
			// all.
			return (faAllData != null && faAllData.size() != 0) ? faAllData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = convertView;

			// A fresh row gets a ViewHolder stored as its tag; a recycled row takes it back from
			// the tag, so findViewById runs only once per row view.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.activity_recipes_cards, parent, false);
				holder = new ViewHolder();

				holder.textView = (TextView) v.findViewById(R.id.recipes_card_textview);
				v.setTag(holder);

				holder.imageView = (ImageView) v.findViewById(R.id.recipes_card_imageview);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Binding row 18 is taken as a sign the user scrolled down and sends an analytics
			// event; it fires again each time that row is bound, for example on scrolling back to
			// it.
			if (position == 18) {
				try {
					easyTracker = EasyTracker.getInstance(getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Recipes", "Scrolled", "DOWN", null).build());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			holder.title = faAllData.get(position).getName();
			holder.banner = faAllData.get(position).getBanner();
			holder.thumb = faAllData.get(position).getThumb();
			holder.desc = faAllData.get(position).getDecsription();

			final ViewHolder h = holder;
			// A new listener replaces the old one on every bind, so a recycled row opens the entry
			// for its current position, not the one it showed before.
			v.findViewById(R.id.recipes_card_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FirstAidCardsActivity.this, FirstAidActivity.class);

					intent.putExtra("com.dalbenex.eyecareplus.guide.firstaid_FIRSTAID_TITLE", h.title);
					intent.putExtra("com.dalbenex.eyecareplus.guide.firstaid_DESCRIPTION", h.desc);
					// The image, causes and actions extras are read straight from faAllData at tap
					// time, while title and description come from the holder.
					intent.putExtra("com.dalbenex.eyecareplus.guide.firstaid_IMAGE_URL",
							faAllData.get(position).getBanner());
					intent.putExtra("com.dalbenex.eyecareplus.guide.firstaid_CAUSES",
							faAllData.get(position).getCauses());
					intent.putExtra("com.dalbenex.eyecareplus.guide.firstaid_ACTIONS",
							faAllData.get(position).getActions());

					startActivity(intent);
				}

			});

			imageLoader.displayImage(holder.thumb, holder.imageView, options, animateFirstListener);

			// Titles are shown upper-cased using the default locale.
			holder.textView.setText(holder.title.toUpperCase());
			if (helvetica != null) {
				holder.textView.setTypeface(helvetica);
			}
			holder.textView.bringToFront();

			return v;
		}

		/**
		 * Holds a card's views and data for reuse while scrolling.
		 */
		private class ViewHolder {
			public TextView textView;
			public ImageView imageView;
			private String title;
			private String banner;
			private String thumb;
			private String desc;
		}
	}

	/**
	 * True while a network is connected or connecting; with no active network getActiveNetworkInfo
	 * gives null and this returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

}
