/*
 * Robolectric tests of the home screen and its two slide menus. Each test launches MainActivity
 * with AsyncTask work run inline and drains the main looper, then clicks views and checks the
 * started intents, toasts, dialogs and default preferences. Those preferences hold launch counts,
 * the mute flag and the reset time, so later launches within one test see what earlier ones wrote.
 */
package com.dalbenex.eyecareplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aretha.slidemenu.SlideMenu;
import com.dalbenex.eyecareplus.AppTestRunner;
import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTestActivity;
import com.dalbenex.eyecareplus.activity.actionbar.ActionBarTrainingActivity;
import com.dalbenex.eyecareplus.activity.actionbar.EyeGuideActionBarActivity;
import com.dalbenex.eyecareplus.activity.adapters.EndlessListView;
import com.dalbenex.eyecareplus.status.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// The feed's AsyncTask runs its background part at once, on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs whatever setup posted to the main looper, such as the feed result, before
		// the test looks at any views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next(MainActivity activity) {
		// This removes the returned intent from the queue, so null means nothing was started since
		// the last call.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeScreenOpensWithTilesDoodlesOnceAndCountsLaunches() {
		MainActivity activity = launch();
		// Each launch adds one to the count stored under APP_START_COUNT, so a first launch reads
		// 1.
		assertEquals(1, prefs.getInt(activity.APP_START_COUNT, 0));
		assertNotNull(activity.findViewById(R.id.doodles));
		// A click on the overlay removes it from the content view, so the lookup then returns
		// null.
		click(activity, R.id.doodles);
		assertNull(activity.findViewById(R.id.doodles));

		int[] tiles = { R.id.startTest, R.id.startTraining, R.id.startStatus, R.id.openGuide };
		Class<?>[] screens = { ActionBarTestActivity.class, ActionBarTrainingActivity.class, StatusActivity.class, EyeGuideActionBarActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			assertTrue(activity.findViewById(tiles[i]).isShown());
			click(activity, tiles[i]);
			assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
		}

		// The second launch sees the stored count of 1, raises it to 2 and no longer shows the
		// overlay.
		activity = launch();
		assertEquals(2, prefs.getInt(activity.APP_START_COUNT, 0));
		assertNull(activity.findViewById(R.id.doodles));
	}

	@Test
	public void menuIconsOpenTheirMenusAndATapOnTheContentClosesThem() {
		MainActivity activity = launch();
		SlideMenu menu = activity.getSlideMenu();
		click(activity, R.id.main_menu_left);
		// idleFor moves the clock a second ahead so the menu's opening animation can finish before
		// its state is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(menu.isOpen());
		assertTrue(activity.findViewById(R.id.primaryMenuLike).isShown());
		assertFalse(activity.findViewById(R.id.secondaryMenuHeadertext).isShown());
		long t = SystemClock.uptimeMillis();
		// A tap at 90% of the menu's width lands on the content that the open left menu pushed
		// aside; it closes the menu and starts nothing.
		float x = menu.getWidth() * 0.9f;
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(menu.isOpen());
		assertNull(next(activity));
		click(activity, R.id.main_menu_right);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(SlideMenu.STATE_OPEN_RIGHT, menu.getSlideState());
		assertTrue(activity.findViewById(R.id.secondaryMenuHeadertext).isShown());
	}

	@Test
	public void leftMenuButtonsSendTheirIntents() {
		MainActivity activity = launch();
		// Each row holds a view id as a string and the exact data URI that the view's click must
		// send with ACTION_VIEW.
		String[][] views = { { "" + R.id.primaryMenuLike, "https://www.facebook.com/visionapp" },
				{ "" + R.id.primaryMenuFollow, "https://twitter.com/VisionAppDev" },
				{ "" + R.id.primaryMenuPlus, "https://plus.google.com/+VisionApp/posts" },
				{ "" + R.id.menuPrivacy, "http://www.vision-app.example/terms/privacypolicy" },
				{ "" + R.id.menuTerms, "http://www.vision-app.example/terms/termsofuse" },
				{ "" + R.id.primaryMenuRateBtn, "market://details?id=com.dalbenex.eyecareplus" } };
		for (String[] view : views) {
			click(activity, Integer.parseInt(view[0]));
			Intent intent = next(activity);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(view[1], intent.getDataString());
		}

		click(activity, R.id.primaryMenuShareBtn);
		// Share and contact go through a chooser, so the intent to check is the chooser's
		// EXTRA_INTENT extra.
		Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus", share.getStringExtra(Intent.EXTRA_TEXT));

		click(activity, R.id.primaryMenuContactBtn);
		Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@vision-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	/**
	 * Lets only activities that resolve start, with no store app and a browser for the web store
	 * page, and returns that page's intent.
	 */
	static Intent onlyABrowserForTheWebStorePage() {
		// With checkActivities on, startActivity throws when nothing resolves the intent, so only
		// intents that have a registered handler start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only this web intent gets a handler, so the store-scheme and mail intents still resolve
		// to nothing.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		return web;
	}

	@Test
	public void withoutMailOrMarketAppContactToastsAndRateOpensTheWebPage() {
		MainActivity activity = launch();
		Intent web = onlyABrowserForTheWebStorePage();

		click(activity, R.id.primaryMenuContactBtn);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
		assertNull(next(activity));

		click(activity, R.id.primaryMenuRateBtn);
		// The rate button falls back from the store-scheme URI to the web store page, the one
		// intent given a handler.
		assertEquals(web.getDataString(), next(activity).getDataString());
	}

	@Test
	public void soundRowAndCheckboxKeepMuteTheInverseOfTheCheckbox() {
		MainActivity activity = launch();
		CheckBox check = (CheckBox) activity.findViewById(R.id.chkSound);
		// The checkbox starts checked on a fresh install, which goes with mute stored as false.
		assertTrue(check.isChecked());
		// Row clicks and checkbox clicks toggle the same state, and after each one the stored mute
		// flag is the inverse of the check; the next launch restores the unchecked box from that
		// flag.
		click(activity, R.id.primaryMenuSound);
		assertFalse(check.isChecked());
		assertTrue(prefs.getBoolean("mute", false));
		click(activity, R.id.primaryMenuSound);
		assertTrue(check.isChecked());
		assertFalse(prefs.getBoolean("mute", true));
		check.performClick();
		assertTrue(prefs.getBoolean("mute", false));

		activity = launch();
		assertFalse(((CheckBox) activity.findViewById(R.id.chkSound)).isChecked());
	}

	@Test
	public void feedLoadsPageOneThenAPagePerScrollToTheEndUpToFiveThenTheFooter() {
		MainActivity activity = launch();
		EndlessListView list = (EndlessListView) activity.findViewById(R.id.secondaryMenuListview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.noInternetConn).getVisibility());
		// Each pass checks that the list holds four rows for every page loaded so far, then
		// selects the last row to ask for the next page; with the inline executor and an idle,
		// page p+1 arrives before the next check.
		for (int page = 1; page <= 5; page++) {
			assertEquals(4 * page, list.getAdapter().getCount());
			assertEquals(0, list.getFooterViewsCount());
			list.setSelection(list.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the fifth page, reaching the end adds the end-of-feed footer and does not load a
		// sixth page.
		assertEquals(1, list.getFooterViewsCount());
		assertNotNull(activity.findViewById(R.id.feedEnd));
		for (int i = 0; i < 20; i++) {
			// Titles run from 1 to 20 in feed order, which shows that no page was loaded twice or
			// skipped.
			assertTrue(row(list, i).get("title").endsWith("(" + (i + 1) + ")"));
		}
		// A description over 100 characters is cut to 97 and ".."
		assertEquals(99, row(list, 0).get("description").length());
		// Building row 0 with getView and clicking it starts a view of that item's link.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("http://news.vision-app.example/news-1/", next(activity).getDataString());
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, String> row(EndlessListView list, int position) {
		return (HashMap<String, String>) list.getAdapter().getItem(position);
	}

	@Test
	public void withoutNetworkTheMessageAndRefreshShowAndRefreshRetries() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo now returns null, which Utilities.isNetworkAvailable treats as
		// offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		View list = activity.findViewById(R.id.secondaryMenuListview);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noInternetConn).getVisibility());
		click(activity, R.id.refreshConn);
		assertEquals(activity.getString(R.string.noInternetToast), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Once the network is back, one refresh shows a toast, shows the list and hides both the
		// offline message and the refresh button.
		click(activity, R.id.refreshConn);
		assertEquals(activity.getString(R.string.internetToast), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.noInternetConn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.refreshConn).getVisibility());
	}

	@Test
	public void askDoctorOfferAppearsOnceFromTheSecondLaunchForRuAndEn() {
		String[] languages = { "ru", "en", "de" };
		int[] offers = { 1, 1, 0 };
		for (int i = 0; i < languages.length; i++) {
			// Clearing preferences resets the launch count, so each language starts again from a
			// first launch.
			prefs.edit().clear().commit();
			Locale.setDefault(new Locale(languages[i]));
			int before = ShadowDialog.getShownDialogs().size();
			launch();
			assertEquals(before, ShadowDialog.getShownDialogs().size());
			MainActivity second = launch();
			// After three launches one dialog has appeared in total, and the positive button's
			// intent is queued on the second launch's activity, so the offer comes on launch two
			// and does not come again on three.
			launch();
			assertEquals(before + offers[i], ShadowDialog.getShownDialogs().size());
			if (offers[i] == 1) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals("http://www.vision-app.example/ask-a-doctor", next(second).getDataString());
			}
		}
	}

	@Test
	public void weeklyTrainingResetRunsOnceAWeek() {
		String[] done = { "randomTrainingPassed", "leftRightTrainingPassed", "circleTrainingPassed", "tibetanTrainingPassed" };
		// 604800000 ms is 7 × 24 × 3600 × 1000, one week, and the extra 1000 puts the last
		// training time just over a week ago.
		SharedPreferences.Editor editor = prefs.edit().putLong("lastTrainingTime", System.currentTimeMillis() - 604800000L - 1000);
		for (String key : done) {
			editor.putBoolean(key, true);
		}
		editor.commit();
		launch();
		// the training list no longer counts the four weekly trainings as done
		Activity list = Robolectric.setupActivity(ActionBarTrainingActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// 16 is the count with nothing passed, so the launch cleared all four weekly flags.
		assertEquals("16", ((TextView) list.findViewById(R.id.trainingToGoNumber)).getText().toString());
		// a training done after the reset stays done for the rest of the week
		prefs.edit().putBoolean("randomTrainingPassed", true).commit();
		// A second launch right after the reset leaves the newly set flag alone, so the reset does
		// not run again within the same week.
		launch();
		assertTrue(prefs.getBoolean("randomTrainingPassed", false));
	}

	@Test
	public void socialScreenLikeOpensThePageAndStoresTheFlag() {
		SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
		social.findViewById(R.id.socialLike).performClick();
		assertTrue(prefs.getBoolean("com.dalbenex.eyecareplus.activity_SOCIALFBF", false));
		assertEquals("https://www.facebook.com/visionapp", shadowOf(social).getNextStartedActivity().getDataString());
		assertTrue(social.isFinishing());
	}
}
