/*
 * Robolectric tests of the main menu card and what its rows start: the language and city submenus,
 * feedback mail, sharing, the market link, and the trial's buy dialog. Each test starts from
 * AppRunner.launch; helpers find the card, the fragment tagged MenuFragment (the menu or the
 * submenu flipped in above it), and list rows. Rows are picked with performItemClick, and results
 * are read from ShadowToast, ShadowDialog, the activity shadow's queue of started activities, and
 * ShadowDownloadManager. finishDownload copies a prepared city zip to a request's destination and
 * sends ACTION_DOWNLOAD_COMPLETE, which starts the app's import.
 */
package me.welvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.welvora.route_api.AddressContainer;
import me.welvora.route_api.AddressSimple;
import me.welvora.route_api.RouteApiJNI;
import me.welvora.route_api.WPLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AddressAdapter;
import unnamed.CityManager;
import unnamed.LabelLayer;
import unnamed.MapCamera;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** The test city 4 as the build zips it. */
	static final File CITY_4_ZIP = new File(System.getProperty("build.dir", "target"), "test-city/data_4.zip");

	ActivityController<MainActivity> controller;
	MainActivity activity;
	WPFragmentLeft left;

	@Before
	public void start() {
		controller = AppRunner.launch();
		activity = controller.get();
		left = activity.leftFragment;
	}

	View card() {
		return activity.findViewById(R.id.mainMenuContainer);
	}

	/** The fragment shown in the menu card: the menu, or the submenu above it. */
	Fragment shown() {
		return activity.fragmentManager.findFragmentByTag("MenuFragment");
	}

	/**
	 * The tests use its rows as 0 market link, 1 language, 2 cities, 3 feedback and 4 share.
	 */
	ListView menuList() {
		return (ListView) card().findViewById(R.id.route_list);
	}

	void openMenu() {
		activity.menuButton.performClick();
		// The 100 ms idle lets the card's showing run before its visibility is asserted.
		AppRunner.idle(100);
		assertEquals(View.VISIBLE, card().getVisibility());
	}

	/** Opens the menu and picks its row; a submenu is given time to flip in. */
	ListView openMenuRow(int row, int listId) {
		openMenu();
		menuList().performItemClick(null, row, row);
		// The 500 ms idle covers the submenu's flip; listId 0 returns null, for rows that start an
		// intent or whose submenu is only checked by type.
		AppRunner.idle(500);
		return listId == 0 ? null : (ListView) shown().getView().findViewById(listId);
	}

	static void pick(ListView list, int row) {
		list.performItemClick(null, row, row);
	}

	static AddressContainer at(double lat, double lon) {
		// Like RoutesTest.at, but with the fixed street name here.
		AddressContainer address = new AddressContainer();
		address.simpleAddress = new AddressSimple();
		address.simpleAddress.streetName = "here";
		address.setLocation(new WPLocation(lat, lon));
		return address;
	}

	LabelLayer labels() {
		// Takes the layer at index 1 as the street labels; the cast fails if the map's layer order
		// changes.
		return (LabelLayer) activity.map.getLayers().get(1);
	}

	Intent chosen() {
		// Each call removes one entry from the started-activity queue; it must be a chooser, and
		// the intent it wraps is returned.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void assertMarketLink() {
		// Also removes one queue entry; it must be a VIEW intent to the paid app's market page.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.transito.pro", market.getDataString());
	}

	@Test
	public void menuOpensAndCloses() {
		openMenu();
		assertEquals(5, menuList().getAdapter().getCount());
		// Clicking bLocate on the card hides the card.
		card().findViewById(R.id.bLocate).performClick();
		assertEquals(View.INVISIBLE, card().getVisibility());

		// the hardware menu key opens it, a tap outside the card closes it
		long t = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		// A full down and up of KEYCODE_MENU on the decor view opens the card.
		decor.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0));
		decor.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
		assertEquals(View.VISIBLE, card().getVisibility());
		// a tap on the card's title bar stays on the card: it neither closes it nor reaches the From field
		assertFalse(left.fromEdit.hasFocus());
		// (100, 40) must fall on the card's title bar at the default test screen size, and (2, 2)
		// outside the card; a layout or qualifier change can move these points.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 40, 0));
		assertEquals(View.VISIBLE, card().getVisibility());
		assertFalse(left.fromEdit.hasFocus());
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
		assertEquals(View.INVISIBLE, card().getVisibility());

		// Back in a submenu returns to the menu, Back in the menu closes it
		openMenuRow(1, 0);
		assertTrue(shown() instanceof WPLanguageFragment);
		activity.onBackPressed();
		// The 500 ms idle lets the flip back to the menu finish before the shown fragment is read.
		AppRunner.idle(500);
		assertTrue(shown() instanceof WPMenuFragment);
		assertEquals(View.VISIBLE, card().getVisibility());
		activity.onBackPressed();
		// The second Back hides the card at once, with no idle.
		assertEquals(View.INVISIBLE, card().getVisibility());
	}

	@Test
	public void languageSwitchesStringsAndNamesAndClearsRoutesAndFields() {
		// a start in its field and routes in the right panel
		left.setFromAddress(at(47.2905, 31.7855));
		// The search goes straight to routeApi, and its callback hands mRoutes to the right panel,
		// so cards appear without pressing the Find Route bar.
		activity.routeApi.executeSearchRoutes(new WPLocation(47.2905, 31.7855), new WPLocation(47.3195, 31.8005),
				CityManager.language, new RouteApiJNI.RunnableAddressesReceived() {
					@Override
					public void run() {
						activity.rightFragment.showRoutes(mRoutes, at(47.3195, 31.8005));
					}
				});
		// Waits until the right panel holds a card, so there are routes for the language change to
		// clear.
		AppRunner.runUntil(() -> activity.rightFragment.rootLayout.getChildCount() > 0);
		// the app has been in the background and is back
		controller.pause().stop().restart().resume();

		// The three rows are in English, Russian, Ukrainian order; the current language's row
		// shows city_icon and is remembered in current.
		ListView list = openMenuRow(1, R.id.languageList);
		String[] names = { "English", "Русский", "Українська" };
		String[] codes = { "en", "ru", "uk" };
		int current = -1;
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.language_name)).getText().toString());
			boolean marked = row.findViewById(R.id.city_icon).getVisibility() == View.VISIBLE;
			assertEquals(codes[i].equals(CityManager.language), marked);
			if (marked)
				current = i;
		}
		// Picking the current language only toasts: the first street label stays Central Avenue.
		pick(list, current);
		assertEquals(activity.getString(R.string.select_lang_no_change), ShadowToast.getTextOfLatestToast());
		assertEquals("Central Avenue", labels().names.get(0));

		// Row 2 switches to uk: the submenu title, the menu header and the street labels change
		// language, and From, its address and the route cards are cleared.
		pick(list, 2);
		AppRunner.idle(100);
		assertEquals("uk", CityManager.language);
		assertEquals("Мова", ((TextView) shown().getView().findViewById(R.id.topBarTitle)).getText().toString());
		assertEquals("Меню", ((TextView) card().findViewById(R.id.list_header)).getText().toString());
		assertEquals("Центральний проспект", labels().names.get(0));
		assertEquals("", left.fromEdit.getText().toString());
		assertNull(left.fromAddress);
		assertEquals(0, activity.rightFragment.rootLayout.getChildCount());
		// Address search answers in the new language too.
		left.fromEdit.setText("дубова 5");
		AppRunner.runUntil(() -> left.suggestionList.getAdapter().getCount() > 0);
		assertEquals("Дубова вулиця, 5", ((AddressAdapter) left.suggestionList.getAdapter()).addresses[0].toString());
	}

	/** The row of the city with that index. */
	int row(int cityIndex) {
		for (int i = 0; i < activity.cities.size(); i++)
			if (activity.cities.get(i).cityIndex == cityIndex)
				return i;
		throw new AssertionError("no city " + cityIndex);
	}

	/** What the city's row shows: current, downloading, or its status text. */
	static String state(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		if (view.findViewById(R.id.city_icon).getVisibility() == View.VISIBLE)
			return "current";
		if (view.findViewById(R.id.city_progressbar).getVisibility() == View.VISIBLE)
			return "downloading";
		return ((TextView) view.findViewById(R.id.city_status)).getText().toString();
	}

	/** Lets the download manager report the download as done, the file at its destination. */
	void finishDownload(long id, int status, File file) throws Exception {
		ShadowDownloadManager downloads = shadowOf(activity.downloadManager);
		DownloadManager.Request request = downloads.getRequest(id);
		if (file != null)
			Files.copy(file.toPath(), new File(shadowOf(request).getDestination().getPath()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		shadowOf(request).setStatus(status);
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	long downloadOf(int cityIndex) {
		// downloadingCities maps download id to city index; the value is unboxed for the compare,
		// and it throws if the city has no download.
		for (Map.Entry<Long, Integer> e : CityManager.downloadingCities.entrySet())
			if (e.getValue() == cityIndex)
				return e.getKey();
		throw new AssertionError("no download of city " + cityIndex);
	}

	@Test
	public void citiesDownloadImportAndSwitch() throws Exception {
		// Row 2 opens the city list; after launch city 1 is current and city 4 is not downloaded.
		ListView list = openMenuRow(2, R.id.cities_selection_list);
		String notDownloaded = activity.getString(R.string.city_status_not_downloaded);
		assertEquals(activity.cities.size(), list.getAdapter().getCount());
		assertEquals("current", state(list, row(1)));
		assertEquals(notDownloaded, state(list, row(4)));

		// Picking the current city only toasts.
		pick(list, row(1));
		assertEquals(activity.getString(R.string.is_current_city, "Verbovets"), ShadowToast.getTextOfLatestToast());
		// a city without a download address
		activity.cities.get(row(13)).downloadUrl = null;
		pick(list, row(13));
		assertEquals("City \"Sosnivka\" doesn't have url info!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(activity.downloadManager).getRequestCount());

		// two downloads: city 6 fails, city 4 arrives and is imported
		pick(list, row(4));
		pick(list, row(6));
		// Each pick of a city not yet downloaded queues one DownloadManager request and turns its
		// row to downloading.
		assertEquals(2, shadowOf(activity.downloadManager).getRequestCount());
		assertEquals("downloading", state(list, row(4)));
		// Picking a city whose download runs only toasts.
		pick(list, row(4));
		assertEquals(activity.getString(R.string.download_in_progress, "Kalynove"), ShadowToast.getTextOfLatestToast());

		// City 6 fails with no file copied: a failure toast, and its row goes back to not
		// downloaded.
		finishDownload(downloadOf(6), DownloadManager.STATUS_FAILED, null);
		AppRunner.idle(100);
		assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(notDownloaded, state(list, row(6)));

		// The zip is made by the build beforehand; its path is the failure message.
		assertTrue(CITY_4_ZIP.getPath(), CITY_4_ZIP.exists());
		finishDownload(downloadOf(4), DownloadManager.STATUS_SUCCESSFUL, CITY_4_ZIP);
		// The import runs asynchronously; it ends with city 4 in downloadedCities and data_4 and
		// data_4.map in the files directory.
		AppRunner.runUntil(() -> CityManager.downloadedCities.contains(4));
		assertTrue(new File(activity.getFilesDir(), "data_4").exists() && new File(activity.getFilesDir(), "data_4.map").exists());
		assertEquals(activity.getString(R.string.city_loaded, "Kalynove"), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.city_status_downloaded), state(list, row(4)));

		// the downloaded city is switched to, while the app goes to the background and back:
		// its route engine, map and start position
		pick(list, row(4));
		// The posted countDown runs on the route engine's handler after everything queued before
		// it; the test thread waits up to 20 s.
		CountDownLatch engineStarted = new CountDownLatch(1);
		activity.routeApi.mHandler.post(engineStarted::countDown);
		assertTrue(engineStarted.await(20, TimeUnit.SECONDS));
		// The activity is paused and stopped in the middle of the switch; the switch must still
		// finish without the activity finishing.
		controller.pause().stop();
		AppRunner.runUntil(() -> !activity.isSwitchingCity);
		assertFalse(activity.isFinishing());
		controller.restart().resume();
		// After restart city 4 is selected, its row reads current, and the map contains and is
		// centred on 50.1, 36.05.
		assertEquals(4, activity.getSelectedCity().cityIndex);
		assertEquals("current", state(list, row(4)));
		assertTrue(activity.map.projection().isInside(50.1, 36.05));
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		assertEquals(50.1, camera.getGeoPoint().getLatitude(), 1e-6);
		assertEquals(36.05, camera.getGeoPoint().getLongitude(), 1e-6);
		AppRunner.idle(100);
		// The street labels and the address search now come from city 4's data.
		assertEquals("Guelder Rose Street", labels().names.get(0));
		left.fromEdit.setText("meadow");
		AppRunner.runUntil(() -> left.suggestionList.getAdapter().getCount() > 0);
		assertEquals("Meadow Street", ((AddressAdapter) left.suggestionList.getAdapter()).addresses[0].toString());
	}

	@Test
	public void feedbackShareAndBuyStartTheirIntents() {
		// Row 3 starts a chooser around an ACTION_SEND mail whose subject has the app version and
		// Android release and whose text has app, version and device model.
		openMenuRow(3, 0);
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Welvora 1.0, Android " + Build.VERSION.RELEASE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("App: Welvora\nVersion: 1.0\n") && text.contains("Device: " + Build.MODEL));

		// Row 4 starts a share chooser whose text ends with the store link; row 0 opens the market
		// link directly, without a chooser.
		menuList().performItemClick(null, 4, 4);
		assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=me.welvora.lite"));

		menuList().performItemClick(null, 0, 0);
		assertMarketLink();
	}

	@Test
	public void trialShowsTheBuyDialogInsteadOfASearch() {
		// Nine routes counted by hand; the search below counts the tenth.
		for (int i = 0; i < 9; i++)
			CityManager.incrementRouteFoundCounter(activity);
		View progress = left.bottomBar.findViewById(R.id.progressBar_findRoute);

		// the tenth route found ends the trial; the next search shows the dialog instead
		left.setFromAddress(at(47.2905, 31.7855));
		left.setToAddress(at(47.3195, 31.8005));
		// This search still runs: progress shows and goes GONE, the counter reaches 10, and no
		// dialog has appeared.
		left.bottomBar.performClick();
		AppRunner.runUntil(() -> progress.getVisibility() == View.GONE);
		assertEquals(10, CityManager.getRouteFoundCounter(activity));
		assertNull(ShadowDialog.getLatestDialog());
		// The next click shows the dialog instead of searching, so the progress bar stays GONE.
		left.bottomBar.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, progress.getVisibility());
		// The dialog's buy button opens the market link.
		dialog.findViewById(R.id.dialog_buy_button).performClick();
		assertMarketLink();

		// once per activity: not again on resume, but at the next start
		controller.pause().resume();
		// The latest dialog is still the same instance, so the resume showed no new one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		controller.pause().stop().destroy();
		// After destroy a new launch shows a new dialog straight away, so the trial state outlives
		// the activity.
		AppRunner.launch();
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
