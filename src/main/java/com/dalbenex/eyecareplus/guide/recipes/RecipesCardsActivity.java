/*
 * Shows a list of recipe cards loaded from a JSON feed, picking the Russian or English feed from
 * the device language. onCreate starts RicipesJsonRequest only when a network is available, then
 * sets up the font, the image loader and the progress bar. The task's onPostExecute runs on the UI
 * thread after onCreate returns, so all of these are ready when it parses the result into
 * ricipesAllData and attaches the list. ItemAdapter reads that list to bind each card, and tapping
 * a card opens RecipesActivity with the recipe's fields as extras.
 */
package com.dalbenex.eyecareplus.guide.recipes;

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

public class RecipesCardsActivity extends BaseActivity {

	private ProgressBar tipsProgressBar;
	private DisplayImageOptions options;
	private ListView listView;

	private Typeface helvetica;

	private SwingBottomInAnimationAdapter adapter;

	/**
	 * Null until a successful load; ItemAdapter treats null and empty alike as zero rows.
	 */
	private ArrayList<Recipes> ricipesAllData;


	/**
	 * Fetched again each time row 18 is bound rather than being set up in onCreate.
	 */
	private EasyTracker easyTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipes);

		ActionBar actionBar=getActionBar();
		// The title is a SpannableString so that TypefaceSpan can draw it in the asset font.
		SpannableString s = new SpannableString(getResources().getString(R.string.recipes));
		s.setSpan(new TypefaceSpan(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33606060")));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#55606060")));

		// When offline no request is made, so the list is never attached and only the toast
		// appears.
		if(isOnline()){


		// Any language code other than "ru" falls back to the English feed.
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("ru")){


			new RicipesJsonRequest().execute(new String[]{ "http://www.content-host.example/ru/recipes/recipes.json" });

		}else{

			new RicipesJsonRequest().execute(new String[]{ "http://www.content-host.example/en/recipes/recipes.json" });

		}

		}else{

			Toast.makeText(getApplicationContext() ,R.string.no_internet,Toast.LENGTH_LONG).show();

		}


		helvetica = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");

		// Runs in onCreate, before onPostExecute can attach the adapter, so the loader is
		// configured before the first displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// One placeholder drawable serves for loading, an empty URI and a failed load; images are
		// cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tips_loader) 
		.showImageForEmptyUri(R.drawable.tips_loader) 
		.showImageOnFail(R.drawable.tips_loader) 
		.cacheInMemory(true) 
		.cacheOnDisc(true) 
		.considerExifParams(true) 
		.build();

		// Must be set here because onPostExecute hides it once loading ends.
		tipsProgressBar = (ProgressBar) findViewById(R.id.tipsProgressBar);


	}
	@Override
	public void onBackPressed() {
		
		// Clears the shared set of already displayed images kept by AnimateFirstDisplayListener
		// before the activity finishes.
		ImageLoaderActivity.AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
		
	}
	/**
	 * Binds rows of ricipesAllData to card views; getItem and getItemId both just return the
	 * position.
	 */
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ricipesAllData != null && ricipesAllData.size() != 0 ? ricipesAllData.size() : 0 ;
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
			View view = convertView;
			ViewHolder viewHolder;
			// A new view gets a ViewHolder stored as its tag; a recycled view reuses that holder,
			// so its fields are overwritten on every bind.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.activity_recipes_cards, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) view.findViewById(R.id.recipes_card_textview);
				view.setTag(viewHolder);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.recipes_card_imageview);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Sends a Recipes/Scrolled/DOWN analytics event whenever row 18 is bound, which can
			// happen more than once as the row scrolls in and out; an exception from tracking is
			// printed and the row still binds.
			if(position == 18){
				try{
					easyTracker = EasyTracker.getInstance(getApplicationContext());
		    		easyTracker.send(MapBuilder.createEvent("Recipes",
		    			    "Scrolled", "DOWN", null)
		    			    .build()
		    			);
				}catch(Exception e){
					e.printStackTrace();
				}
			}		
			viewHolder.title=ricipesAllData.get(position).getName();
			viewHolder.thumb=ricipesAllData.get(position).getThumb();
			viewHolder.desc = ricipesAllData.get(position).getDecsription();
			// The click listener is replaced on every bind, so the holder it captures always
			// carries this row's title and description; the other extras are read from
			// ricipesAllData at tap time using the captured position.
			final ViewHolder holder = viewHolder;

			view.findViewById(R.id.recipes_card_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent n = new Intent(RecipesCardsActivity.this, RecipesActivity.class);
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_TITLE", holder.title);
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_DESCRIPTION", holder.desc);
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_IMAGE_URL",ricipesAllData.get(position).getBanner());
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_INGRIDIENTS",ricipesAllData.get(position).getIngridients());
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_VITAMIN_SHARE",ricipesAllData.get(position).getVitaminShare());
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_FACTS",ricipesAllData.get(position).getFacts());
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_STEPS",ricipesAllData.get(position).getSteps());
					n.putExtra("com.dalbenex.eyecareplus.guide.recipes_VITAMINS",ricipesAllData.get(position).getVitamins());      
					startActivity(n);
				}
			});
			imageLoader.displayImage(viewHolder.thumb, viewHolder.imageView, options, animateFirstListener);
			// toUpperCase uses the default locale, and the typeface is applied only if the asset
			// loaded.
			viewHolder.textView.setText(viewHolder.title.toUpperCase());	
			if(helvetica != null){ 
				viewHolder.textView.setTypeface(helvetica);
			}
			viewHolder.textView.bringToFront();
			return view;
		}
		private class ViewHolder {
			public TextView textView;
			public ImageView imageView;
			private String title;
			private String thumb;
			private String desc;
		}
	}

	/**
	 * Fetches the feed body off the UI thread and hands it to onPostExecute as a string.
	 */
	class RicipesJsonRequest extends AsyncTask<String, String, String> {
		@SuppressWarnings("deprecation")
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
					responseString = out.toString();
				} else {
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				
			} catch (IOException e) {
				
			}
			return responseString;
		}
		@Override
		protected void onPostExecute(String result) {
			// A null result leaves the data unchanged and tells of the failed load. The list is
			// still attached and the progress bar hidden.
			if(result != null){
				ricipesAllData = RecipesJsonParser.parseRecipis(result);
			}else{
				Toast.makeText(getApplicationContext(), R.string.load_failed, Toast.LENGTH_LONG).show();
			}
			// The list and its adapter are created only here, once per completed request.
			// SwingBottomInAnimationAdapter wraps ItemAdapter to animate rows in from the bottom
			// after a 300 ms initial delay, and setAbsListView gives it the list before it becomes
			// the list's adapter. Taps are handled by the per-card listener set in getView.
			listView = (ListView) findViewById(R.id.activity_googlecards_listview);
			adapter = new SwingBottomInAnimationAdapter(new ItemAdapter());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					
				}  
		  	});
			adapter.setInitialDelayMillis(300);
			adapter.setAbsListView(listView);
			listView.setAdapter(adapter);
			tipsProgressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * active network the info is null and the result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}  
}
