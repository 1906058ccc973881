/*
 * Drives the app's start screen. On creation it counts launches in shared preferences, resets
 * weekly training progress, and may open a social screen, a first-run doodle tour or an
 * ask-a-doctor dialog; it also wires the four home tiles to the test, training, status and guide
 * screens. The slide menus hold sound, link, share, contact and rate actions, and the sound
 * checkbox and its row both write the one "mute" preference. A news feed is fetched page by page
 * through the inner AsyncTask: onCreate loads the first page when a network is present, and the
 * endless list calls loadData for pages 2 to 5, with every task appending to one shared list
 * behind a single adapter. Analytics hits are sent on start and from several buttons.
 */
package com.dalbenex.eyecareplus.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aretha.slidemenu.SlideMenu;
import com.aretha.slidemenu.SlideMenu.OnSlideStateChangeListener;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTestActivity;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTrainingActivity;
import com.dalbenex.eyecareplus.activity.actionbar.EyeGuideActionBarActivity;
import com.dalbenex.eyecareplus.activity.adapters.CustomListViewAdapter;
import com.dalbenex.eyecareplus.activity.adapters.EndlessListView;
import com.dalbenex.eyecareplus.activity.adapters.EndlessListView.EndlessListener;
import com.dalbenex.eyecareplus.activity.slidemenu.BaseSlideMenuActivity;
import com.dalbenex.eyecareplus.developer.DeveloperConstants;
import com.dalbenex.eyecareplus.guide.askadoctor.AskDoctorUtils;
import com.dalbenex.eyecareplus.status.StatusActivity;
import com.dalbenex.eyecareplus.utils.Utilities;
import com.dalbenex.eyecareplus.utils.rss.RSSItem;
import com.dalbenex.eyecareplus.utils.rss.RSSParser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the slide menu's state listener and as the endless list's listener, so the list calls
 * loadData here when it needs more rows.
 */
public class MainActivity extends BaseSlideMenuActivity implements OnSlideStateChangeListener, EndlessListener {

	// XML node keys
	private static String TAG_TITLE = "title";
	private static String TAG_LINK = "link";
	private static String TAG_DESRIPTION = "description";
	private static String TAG_PUB_DATE = "pubDate";
	private static String TAG_COMMENTS = "comments";
	private static String TAG_SLASHCOMMENTS = "slash:comments";
	
	/**
	 * All four fonts load in one try block in onCreate, so a failing font file also skips the
	 * typeface calls, the editor setup and the weekly reset that follow it in that block.
	 */
	private Typeface opensansLight;
	private Typeface opensansSemibold;
	private Typeface opensansRegular;
	private Typeface helveticaBold;
	
	public ImageView menuIconLeft;
	public ImageView menuIconRight;
	public RelativeLayout startTest;
	public RelativeLayout startTraining;
	public RelativeLayout startStatus;
	public RelativeLayout openEyeGuide;
	/**
	 * Assigned from the default shared preferences on each onCreate and used for every preference
	 * read in this activity.
	 */
	public static SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	int url_counter = 2;

	/**
	 * Set from the "mute" preference during onCreate.
	 */
	public static boolean IS_MUTE = false;
	
	private ImageView menuLeft;
	private ImageView menuRight;
	
	private TextView connText;
	private Button refreshConn;
	
	protected SlideMenu menu;
	
	boolean IS_RATED;
	
	private CheckBox soundCheck;
	
	/**
	 * Read and raised by one on each onCreate; its parity decides whether the social screen is
	 * offered.
	 */
	private int appOpenCounter;
	private boolean FIRSHT_RUN_FLAG;
	private boolean ASK_DOCTOR_FLAG;
	
	/**
	 * Preference keys for the launch counter and for the flag that marks the ask-a-doctor dialog
	 * as already shown.
	 */
	public final String APP_START_COUNT = "com.dalbenex.eyecareplus.APPSTARTCOUNT";
	public final String ASK_DOCTOR_FEATURE_KEY = "com.dalbenex.eyecareplus.NEW_RECIPES";
	
	private Context context = this;

	/**
	 * Holds every feed page appended so far; the adapter is built over this same list, so adding
	 * to it and notifying shows the new rows.
	 */
	private ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();

	/**
	 * Feed page counter, set to 1 in onCreate and raised by loadData; pages 2 to 5 are requested,
	 * and reaching 6 ends paging.
	 */
	private static int URL_TAG;
	
	private CustomListViewAdapter adapter;
	private RSSParser rssParser = new RSSParser();
	/**
	 * Holds the items of the most recently parsed page; each doInBackground run replaces it.
	 */
	private List<RSSItem> rssItems = new ArrayList<RSSItem>();
	private EndlessListView listView;
	
	/**
	 * Device language code, such as "en" or "ru", captured in onCreate to decide whether the
	 * ask-a-doctor dialog may appear.
	 */
	private String APP_LANG = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
		 * requestWindowFeature must be called before setContentView.
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	
		// Developer mode is switched on just before it is read; the local copy joins the
		// social-screen condition below.
		DeveloperConstants.DEVELOPER_MODE = true;
		boolean developerMode = DeveloperConstants.DEVELOPER_MODE;
		
		APP_LANG = Locale.getDefault().getLanguage();
		
		URL_TAG = 1;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A missing count reads as 0, so the first launch stores 1; commit writes the new count
		// synchronously.
		appOpenCounter = prefs.getInt(APP_START_COUNT, 0);
		appOpenCounter++;
		prefs.edit().putInt(APP_START_COUNT, appOpenCounter).commit();
		
		// Stays false until the ask-a-doctor dialog has been offered once.
		ASK_DOCTOR_FLAG = prefs.getBoolean(ASK_DOCTOR_FEATURE_KEY, false);
		boolean isLiked = false;
		// Any failure reading the like flag, such as a value of another type stored under that
		// key, leaves isLiked false.
		try {
			isLiked = prefs.getBoolean("com.dalbenex.eyecareplus.activity_SOCIALFBF", false);
		} catch (Exception e) {

		}
		// The social screen opens only on even launch counts, and only when the like flag is false
		// and developer mode is off; for example, the fourth launch qualifies and the fifth does
		// not.
		if ((appOpenCounter % 2) == 0 && !isLiked && !developerMode) {
			startActivity(new Intent(MainActivity.this, SocialActivity.class));
		}
		
		if (Locale.getDefault().getLanguage().equals("ru")) {
		}
		
		ImageView mainMenuImage = (ImageView) findViewById(R.id.main_menu_image);
		try {
			opensansLight = Typeface.createFromAsset(getAssets(), "opensans-light.ttf");
			opensansSemibold = Typeface.createFromAsset(getAssets(), "opensans-semibold.ttf");
			opensansRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
			helveticaBold = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");
			
			((TextView) findViewById(R.id.titleCommunity)).setTypeface(opensansSemibold);
			((TextView) findViewById(R.id.titleSetting)).setTypeface(opensansSemibold);
			((TextView) findViewById(R.id.menuSound)).setTypeface(opensansLight);
			((TextView) findViewById(R.id.menuVersion)).setTypeface(opensansLight);
			((TextView) findViewById(R.id.menuSite)).setTypeface(opensansLight);
			((TextView) findViewById(R.id.menuPrivacy)).setTypeface(opensansLight);
			((TextView) findViewById(R.id.menuTerms)).setTypeface(opensansLight);
			
			((TextView) findViewById(R.id.secondaryMenuHeadertext)).setTypeface(opensansSemibold);
			
			((TextView) findViewById(R.id.tv1)).setTypeface(helveticaBold);
			((TextView) findViewById(R.id.tv2)).setTypeface(helveticaBold);
			((TextView) findViewById(R.id.tv3)).setTypeface(helveticaBold);
			((TextView) findViewById(R.id.tv4)).setTypeface(helveticaBold);
			
			// This one editor is reused below by the rated, first-run, ask-doctor and sound
			// handlers.
			editor = prefs.edit();
			IS_MUTE = prefs.getBoolean("mute", false);

			// A missing value reads as 0, which is always more than a week old. On the first
			// launch this resets the training state too. Each reset stores its time, so the next one
			// comes a week later.
			long lastTime = prefs.getLong("lastTrainingTime", 0);

			// Reset the weekly training progress after seven days
			if ((System.currentTimeMillis() - lastTime) >= DateUtils.WEEK_IN_MILLIS) {
				editor.putLong("randomTrainingTime", 0);
				editor.putLong("circleTrainingTime", 0);
				editor.putLong("leftRightTrainingTime", 0);
				editor.putLong("tibetanTrainingTime", 0);
				editor.putBoolean("randomTrainingPassed", false);
				editor.putBoolean("leftRightTrainingPassed", false);
				editor.putBoolean("circleTrainingPassed", false);
				editor.putBoolean("tibetanTrainingPassed", false);
				editor.putLong("lastTrainingTime", System.currentTimeMillis());
				editor.commit();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		((LinearLayout) findViewById(R.id.main_header_line)).bringToFront();
		((LinearLayout) findViewById(R.id.main_header_line)).getBackground().setAlpha(120);

		// The slide menu comes from the base activity; the icon listeners below read it when they
		// are tapped.
		menu = getSlideMenu();
		
		menuLeft = (ImageView) findViewById(R.id.main_menu_left);
		menuRight = (ImageView) findViewById(R.id.main_menu_right);

		// Both icons are brought to the front so they draw over any overlapping siblings.
		menuLeft.bringToFront();
		menuRight.bringToFront();
		
		// The first feed page is fetched only when a network is present; otherwise the
		// no-connection text and refresh button keep their layout state until a later load returns
		// rows.
		if (Utilities.isNetworkAvailable(this)) {
			// loading the feed
			new loadRSSFeedItems().execute("http://news.vision-app.example/category/eye-exam/feed/?paged=");
		}

		menuLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing while the menu is already open; the left icon passes false
				// and the right icon passes true as the first open argument.
				if (!menu.isOpen()) {
					menu.open(false, true);
				}				
			}
		});
		
		menuRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!menu.isOpen()) {
					menu.open(true, true);
				}				
			}
		});

		connText = (TextView) findViewById(R.id.noInternetConn);
		connText.setTypeface(opensansRegular);
		refreshConn = (Button) findViewById(R.id.refreshConn);
		refreshConn.setTypeface(opensansRegular);

		refreshConn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry fetches the first feed page again, and its rows are appended after those
				// already held; a toast reports whether a network was found.
				if (Utilities.isNetworkAvailable(MainActivity.this)) {
					// loading the feed
					new loadRSSFeedItems().execute("http://news.vision-app.example/category/eye-exam/feed/?paged=");
					Toast.makeText(MainActivity.this, getResources().getString(R.string.internetToast), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, getResources().getString(R.string.noInternetToast), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Seeds "rated" with the string "false" only when the key is absent, so an existing value
		// is never overwritten here.
		if ((prefs.getString("rated", null)) == null) {
			editor.putString("rated", "false");
			editor.commit();
		}

		// Defaults to true, so only a launch without the key sees the doodles; the key is stored
		// as false before they show.
		FIRSHT_RUN_FLAG = prefs.getBoolean("first_run", true);

		if (FIRSHT_RUN_FLAG) {
			editor.putBoolean("first_run", false);
			editor.commit();
			Utilities.showDoodles(this);
		}
		// showAskDoctorDialog
		if (!FIRSHT_RUN_FLAG && !ASK_DOCTOR_FLAG && (APP_LANG.equalsIgnoreCase("ru") || APP_LANG.equalsIgnoreCase("en"))) {
			// Reached only when this is not the first run, the dialog has not yet been offered and
			// the language is ru or en, as on an English device's second launch. The flag is
			// committed before the dialog opens, so later launches skip it.
			editor.putBoolean(ASK_DOCTOR_FEATURE_KEY, true).commit();
			AskDoctorUtils.showAskDoctorDialog(MainActivity.this);
		}
		
		// The four home tiles each open one screen through an explicit intent.
		startTraining = (RelativeLayout) findViewById(R.id.startTraining);
		startStatus = (RelativeLayout) findViewById(R.id.startStatus);
		openEyeGuide = (RelativeLayout) findViewById(R.id.openGuide);
		startTest = (RelativeLayout) findViewById(R.id.startTest);

		// Start Test ONCLICK
		startTest.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				Intent testIntent = new Intent(MainActivity.this, ActionBarTestActivity.class);
				MainActivity.this.startActivity(testIntent);
			}
		});

		// Start Training ONCLICK
		startTraining.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent trainingIntent = new Intent(MainActivity.this, ActionBarTrainingActivity.class);
				MainActivity.this.startActivity(trainingIntent);
			}
		});

		startStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, StatusActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

		openEyeGuide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(MainActivity.this, EyeGuideActionBarActivity.class);
				MainActivity.this.startActivity(mIntent);
			}
		});

		TextView menuPrivacy = (TextView) findViewById(R.id.menuPrivacy);
		TextView menuTerms = (TextView) findViewById(R.id.menuTerms);

		menuPrivacy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The privacy and terms rows open their web pages in whatever app handles the URL.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vision-app.example/terms/privacypolicy"));
				MainActivity.this.startActivity(browserIntent);
			}
		});

		menuTerms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vision-app.example/terms/termsofuse"));
				MainActivity.this.startActivity(browserIntent);
			}
		});
		
		// In the hit map, "&t" sets the hit type to appview and "&cd" sets the screen name; one
		// such hit is sent per onCreate.
		GoogleAnalytics.getInstance(MainActivity.this).getTracker("UA-00000000-0");
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "appview");
		hitParameters.put("&cd", "MainActivity (Start Screen) ");
		tracker.send(hitParameters);

		
		Button slideMenuLike = (Button) findViewById(R.id.primaryMenuLike);
		slideMenuLike.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/visionapp")));
			}
		});

		Button slideMenuFollow = (Button) findViewById(R.id.primaryMenuFollow);
		slideMenuFollow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/VisionAppDev")));
			}
		});
		
		Button slideMenuPlus = (Button) findViewById(R.id.primaryMenuPlus);
		slideMenuPlus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+VisionApp/posts")));
			}
		});
		
		Button slideMenuShare = (Button) findViewById(R.id.primaryMenuShareBtn);
		slideMenuShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The share event is sent first; an analytics failure is printed and does not
					// stop the share sheet.
					EasyTracker easyTracker = EasyTracker.getInstance(MainActivity.this.context);
					easyTracker.send(MapBuilder.createEvent(
							"primary_menu", // Category
							"social_buttons", // Action
							"share_button_pressed", // Label
							null).build());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Shares the store link as plain text through a chooser titled with the menuShare
				// string.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus");
				sendIntent.setType("text/plain");
				MainActivity.this.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.menuShare)));
			}
		});
		
		Button slideMenuContact = (Button) findViewById(R.id.primaryMenuContactBtn);
		slideMenuContact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to mail apps; when none can take it,
				// the catch below shows a toast instead.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@vision-app.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject));
				i.putExtra(Intent.EXTRA_TEXT   , getResources().getString(R.string.mail_body));
				try {
				    startActivity(Intent.createChooser(i, getResources().getString(R.string.send_mail)));
				} catch (android.content.ActivityNotFoundException ex) {
				    Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Button slideMenuRate = (Button) findViewById(R.id.primaryMenuRateBtn);
		slideMenuRate.setOnClickListener(new OnClickListener() {
			
			// SUCCESS_REQUEST is a field of this listener; it is cleared at the end of each click.
			private boolean SUCCESS_REQUEST = false;
			
			@Override
			public void onClick(View v) {
				String appName = "com.dalbenex.eyecareplus";
				try {
					EasyTracker easyTracker = EasyTracker.getInstance(MainActivity.this.context);
					easyTracker.send(MapBuilder.createEvent(
							"primary_menu", // Category
							"social_buttons", // Action
							"rate_button_pressed", // Label
							null).build());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The market scheme targets an installed store app. If nothing handles it,
					// ActivityNotFoundException leaves SUCCESS_REQUEST false, and the web store
					// URL is tried next.
					MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
					SUCCESS_REQUEST = true;
				} catch (ActivityNotFoundException anfe) {
					anfe.printStackTrace();
				}
				// Fall back to the web store page when no market app is available
				if (!SUCCESS_REQUEST) {
					try {
						MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				SUCCESS_REQUEST = false;
			}
		});
		
		soundCheck = (CheckBox) findViewById(R.id.chkSound);
		
		IS_MUTE = prefs.getBoolean("mute", false);
		
		// A checked box means sound is on, so the stored mute value is inverted: mute false gives
		// a checked box and mute true an unchecked one.
		if (IS_MUTE) {
			soundCheck.setChecked(false);
		} else {
			soundCheck.setChecked(true);
		}
		
		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not write the preference again.
		soundCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					editor.putBoolean("mute", false);
					editor.commit();
				} else {
					editor.putBoolean("mute", true);
					editor.commit();
				}
				
			}
		});
		
		RelativeLayout soundCheckLayout = (RelativeLayout) findViewById(R.id.primaryMenuSound);
		soundCheckLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row flips the box; setChecked also fires the listener above, which
				// stores the same mute value.
				if (soundCheck.isChecked()) {
					soundCheck.setChecked(false);
					editor.putBoolean("mute", true);
					editor.commit();
				} else {
					soundCheck.setChecked(true);
					editor.putBoolean("mute", false);
					editor.commit();
				}
			}
		});
		
	}

	/**
	 * Sends a ui_action button_press event; any tracker failure is printed and swallowed, so the
	 * click itself does not throw.
	 */
	public void onClick(View v) {
		try {
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			// MapBuilder.createEvent().build() returns a Map of event
			// fields and values
			// that are set and sent with the hit.
			easyTracker.send(MapBuilder.createEvent(
					"ui_action", // Event category (required)
					"button_press", // Event action (required)
					"play_button", // Event label
					null) // No value for event
					.build());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning false keeps the inflated options menu from being shown.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns the activity itself as its Context.
	 */
	public Context getMainContext() {
		return this;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the analytics session follows the activity's
		// visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Runs whenever the content view is set. It registers the primary menu, the secondary menu and
	 * the main layout as slide roles, then subscribes this activity to slide state changes.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// 注册侧滑菜单的Role和View
		setSlideRole(R.layout.layout_primary_menu);
		setSlideRole(R.layout.layout_secondary_menu);
		setSlideRole(R.layout.activity_main);

		// 注册侧滑菜单状态改变的监听器
		getSlideMenu().setOnSlideStateChangeListener(this);
	}

	/**
	 * Slide state and offset changes are received here but not acted on.
	 */
	@Override
	public void onSlideStateChange(int slideState) {
	}

	@Override
	public void onSlideOffsetChange(float offsetPercent) {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * One task runs per feed page. Each instance keeps its own row list, fills it off the UI
	 * thread and merges it into rssItemList when done.
	 */
	class loadRSSFeedItems extends AsyncTask<String, String, String> {

		/**
		 * A synchronized list that holds this page's rows until onPostExecute appends them.
		 */
		List<HashMap<String, String>> rssItemListForAdapter = Collections.synchronizedList(new ArrayList<HashMap<String, String>>());

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// Looks up the endless list, registers this activity for loadData calls, then
				// shows the loading row while the page downloads.
				listView = (EndlessListView) findViewById(R.id.secondaryMenuListview);
				listView.setListener(MainActivity.this);
				listView.setLoadingView(R.layout.loading_layout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				String rss_url = args[0];

				// The whole page is parsed first, so a parse failure adds no rows; a failure
				// partway through mapping keeps the rows built up to that point.
				rssItems = rssParser.getRSSFeedItems(rss_url);

				for (RSSItem item : rssItems) {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(TAG_TITLE, item.getTitle());
					map.put(TAG_LINK, item.getLink());
					map.put(TAG_PUB_DATE, item.getPubdate());

					String description = item.getDescription();

					// Descriptions over 100 characters become the first 97 plus "..", so a
					// 150-character text shows as 99 characters. An item without one keeps a null
					// description.
					if (description != null && description.length() > 100) {
						description = description.substring(0, 97) + "..";
					}
					map.put(TAG_DESRIPTION, description);

					map.put(TAG_COMMENTS, item.getComments());
					map.put(TAG_SLASHCOMMENTS, item.getSlashComments());
					rssItemListForAdapter.add(map);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is unused; the rows travel through rssItemListForAdapter instead.
			return null;
		}

		@Override
		protected void onPostExecute(String args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Rows append in the order tasks finish. The adapter is created only for
						// the first result, and later pages reuse it.
						rssItemList.addAll(rssItemListForAdapter);

						/*
						 * Updating parsed items into listview
						 */

						if (adapter == null) {
							adapter = new CustomListViewAdapter(MainActivity.this, rssItemList);
							listView.setAdapter(adapter);
						}

						// The loading row is removed and the adapter notified, so the appended
						// rows appear in the list.
						listView.removeLoadingView(R.layout.loading_layout);
						adapter.notifyDataSetChanged();
						listView.invalidate();
						listView.requestLayout();

						// An empty list leaves visibility as it was, so the no-connection text and
						// retry button stay on screen.
						if (!rssItemList.isEmpty()) {
							listView.setVisibility(View.VISIBLE);
							connText.setVisibility(View.GONE);
							refreshConn.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void loadData() {
		try {
			// Worked example: after onCreate sets 1, the first call makes 2 and fetches paged=2,
			// and the fourth makes 5 and fetches page 5. The fifth makes 6 and swaps the loading
			// row for the footer, and later calls keep showing the footer.
			URL_TAG++;
			if (URL_TAG < 6) {
				new loadRSSFeedItems().execute("http://news.vision-app.example/category/eye-exam/feed/?paged=" + String.valueOf(URL_TAG));
			} else {
				listView.setLoadingView(R.layout.listview_footer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
