/*
 * Tests the static city bookkeeping in CityManager against the "CommonPrefs" shared preferences
 * and the files directory. It covers the saved language and city, download registration,
 * completion and failure, which cities count as downloaded, restoring downloads after a process
 * restart, and the counters behind the rating prompt. CityManager keeps its state in static fields
 * that outlive a single test. Each test therefore resets them first and takes a fresh activity as
 * the context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import me.welvora.app.MainActivity;
import me.welvora.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

	/** The test city 4 as the build zips it. */
	static final File CITY_4_ZIP = new File(System.getProperty("build.dir", "target"), "test-city/data_4.zip");

	/** An activity that is not started: a context for CityManager, nothing else runs. */
	MainActivity activity;
	/**
	 * This is the preferences file CityManager writes, read directly so the assertions can see the
	 * stored keys.
	 */
	SharedPreferences prefs;

	@Before
	public void clearStatics() {
		CityManager.currentCity = 0;
		CityManager.language = "ru";
		CityManager.downloadingCities.clear();
		CityManager.downloadedCities.clear();
		activity = Robolectric.buildActivity(MainActivity.class).get();
		prefs = activity.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
	}

	@Test
	public void preferencesKeepLanguageAndCity() {
		// With nothing saved yet, loading gives city 1 and leaves the language "ru" that was set
		// before.
		CityManager.loadPreferences(activity);
		assertEquals(1, CityManager.currentCity);
		assertEquals("ru", CityManager.language);

		CityManager.language = "uk";
		CityManager.currentCity = 4;
		CityManager.savePreferences(activity);
		CityManager.language = "en";
		CityManager.currentCity = 0;
		CityManager.loadPreferences(activity);
		assertEquals("uk", CityManager.language);
		assertEquals(4, CityManager.currentCity);
		// Restoring "uk" also switches the activity's strings, so label_trains then resolves to
		// the Ukrainian text.
		assertEquals("Меню", activity.getString(R.string.label_trains));
	}

	@Test
	public void downloadsAreRegisteredThenCompletedOrFailed() {
		// A download is stored under "CityDownloading_" plus the city index, holding its download
		// id, and downloadingCities maps that id to the city.
		CityManager.registerDownload(activity, 7, 4);
		CityManager.registerDownload(activity, 8, 6);
		assertEquals(7, prefs.getLong("CityDownloading_4", 0));
		assertEquals(Integer.valueOf(4), CityManager.downloadingCities.get(7L));
		// a city registered again keeps one stored reference, the new one
		CityManager.registerDownload(activity, 9, 6);
		assertEquals(9, prefs.getLong("CityDownloading_6", 0));

		// unknown references change nothing
		CityManager.onDownloadComplete(activity, 100);
		CityManager.onDownloadFailed(activity, 100);
		// Three entries remain, 7, 8 and 9: registering city 6 again replaced its preference but
		// left the earlier in-memory entry 8.
		assertEquals(3, CityManager.downloadingCities.size());

		CityManager.onDownloadComplete(activity, 7);
		assertFalse(prefs.contains("CityDownloading_4"));
		// Completion swaps the downloading key for "Downloaded_4", which holds the city index, and
		// adds the city to downloadedCities.
		assertEquals(4, prefs.getInt("Downloaded_4", 0));
		assertFalse(CityManager.downloadingCities.containsKey(7L));
		assertTrue(CityManager.downloadedCities.contains(4));

		// Failure removes the downloading key without marking the city as downloaded.
		CityManager.onDownloadFailed(activity, 9);
		assertFalse(prefs.contains("CityDownloading_6"));
		assertFalse(prefs.contains("Downloaded_6"));
		assertFalse(CityManager.downloadingCities.containsKey(9L));
		assertFalse(CityManager.downloadedCities.contains(6));
	}

	@Test
	public void citiesCountAsDownloadedOnlyWithBothFiles() throws Exception {
		// City 6 has its preference entry and its data file but no .map file, so only city 4,
		// which has both, is counted.
		prefs.edit().putInt("Downloaded_4", 4).putInt("Downloaded_6", 6).commit();
		File files = activity.getFilesDir();
		new File(files, "data_4").createNewFile();
		new File(files, "data_4.map").createNewFile();
		new File(files, "data_6").createNewFile();
		CityManager.loadDownloadedCities(activity);
		assertTrue(CityManager.downloadedCities.contains(4));
		assertFalse(CityManager.downloadedCities.contains(6));
	}

	@Test
	public void downloadsOfAnEarlierRunAreRestoredAndFinishedOnesImported() throws Exception {
		// Both are set by hand on the activity, which was never created, before restoring.
		activity.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		activity.importQueue = new CityImportQueue(activity);
		File zip = new File(activity.getExternalFilesDir(null), "data_package_4");
		// Puts the built city 4 zip where the finished download would have written it.
		Files.copy(CITY_4_ZIP.toPath(), zip.toPath());
		DownloadManager.Request done = new DownloadManager.Request(Uri.parse("http://example.com/data_4.zip"))
				.setDestinationUri(Uri.fromFile(zip));
		DownloadManager.Request running = new DownloadManager.Request(Uri.parse("http://example.com/data_6.zip"));
		CityManager.registerDownload(activity, activity.downloadManager.enqueue(done), 4);
		long runningId = activity.downloadManager.enqueue(running);
		CityManager.registerDownload(activity, runningId, 6);
		// The shadow statuses fake one finished and one still-running download.
		shadowOf(done).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		shadowOf(running).setStatus(DownloadManager.STATUS_RUNNING);
		// a new process: the statics are empty again
		CityManager.downloadingCities.clear();

		CityManager.restoreDownloads(activity);
		// Polls for up to 10 seconds, idling the main looper 50 ms at a time, until city 4 has
		// been imported.
		long end = System.currentTimeMillis() + 10000;
		while (!CityManager.downloadedCities.contains(4) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(CityManager.downloadedCities.contains(4));
		assertTrue(new File(activity.getFilesDir(), "data_4.map").exists());
		// Only the running download is back in downloadingCities, under its id, while the finished
		// one was imported instead.
		assertEquals(1, CityManager.downloadingCities.size());
		assertEquals(Integer.valueOf(6), CityManager.downloadingCities.get(runningId));
	}

	@Test
	public void ratingPromptShowsAtTenLaunchesOrTenRoutes() {
		// Nine launches and nine routes stay below ten, so the prompt is not due until the tenth
		// launch on its own triggers it.
		for (int i = 0; i < 9; i++) {
			CityManager.incrementAppLaunches(activity);
			CityManager.incrementRouteFoundCounter(activity);
		}
		assertFalse(RatingPrompt.shouldShowRating(activity));
		CityManager.incrementAppLaunches(activity);
		assertTrue(RatingPrompt.shouldShowRating(activity));

		// Clearing the preferences resets both counters, so ten found routes with no launches must
		// trigger the prompt by themselves.
		prefs.edit().clear().commit();
		for (int i = 0; i < 10; i++)
			CityManager.incrementRouteFoundCounter(activity);
		assertTrue(RatingPrompt.shouldShowRating(activity));
	}
}
