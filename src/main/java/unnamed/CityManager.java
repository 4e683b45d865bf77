/*
 * Keeps app-wide city state in static fields and persists it, along with download bookkeeping and
 * usage counters, in the private "CommonPrefs" preferences. A download is stored under a per-city
 * key and mirrored in downloadingCities. It is later resolved by onDownloadComplete or
 * onDownloadFailed, which update both stores and ask the activity to refresh. At startup
 * restoreDownloads rebuilds the maps, hands finished system downloads to the activity's import
 * queue, and accepts downloaded cities only when their data files exist.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.welvora.app.MainActivity;

public class CityManager {
	
    /**
     * City id written by savePreferences; loadPreferences restores it and falls back to 1 when
     * none is stored.
     */
    public static int currentCity;
    public static String language = "ru";
    // Saving downloading cities to know,
    // which cities were downloading previously
    // and were not downloaded (because of intentional
    // interruption or smth). Format is <DM_download_id, city_id>
    public static HashMap<Long, Integer> downloadingCities = new HashMap<Long, Integer>();
    /**
     * Raw set of Integer city ids, filled by loadDownloadedCities and onDownloadComplete.
     */
    public static HashSet downloadedCities = new HashSet();
	
	
	
    /**
     * Sets the JVM default locale, then pushes a new Configuration holding only this locale into
     * the context's resources, so later resource lookups through them use that language.
     */
    public static void setLocale(Context context, String lang) {
          Locale myLocale = new Locale(lang);
          Locale.setDefault(myLocale);
          Configuration config = new Configuration();
          config.locale = myLocale;
          context.getResources().updateConfiguration(config, 
        		  context.getResources().getDisplayMetrics());
    }
    
    
 // Save language and current city
    public static void savePreferences(MainActivity context) {
        // commit() writes synchronously, so both values are on disk when this returns.
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", language);
        editor.putInt("CurrentCity", currentCity);
        editor.commit();
    }
     
    // Load previous city
    public static void loadPreferences(MainActivity context) {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // Apply the saved language, if any
        String tmpLang = prefs.getString("Language", "");
        // An empty string is the default for a missing key, so only a previously saved language
        // replaces the "ru" default and triggers setLocale.
        if (tmpLang.length() > 0) {
        	language = tmpLang;
        	setLocale(context, language);
        }
        currentCity = prefs.getInt("CurrentCity", 1);
    }
    
    // Load downloading cities AND check their status if possible
    public static void restoreDownloads(MainActivity context) {
	    // Check previous downloading statuses
    	checkDownloadStatuses(context);
    	// Now load already downloaded cities
    	loadDownloadedCities(context);
    }
    
    // Marks the city of a finished download as downloaded
    public static void onDownloadComplete(MainActivity context, long downloadRef)
    {
    	// Only references known from registerDownload or loadDownloadingCities are handled; a
    	// second call for the same reference finds no entry and does nothing.
    	if (downloadingCities.containsKey(downloadRef)) {
    		// Get city id 
    		int cityId = downloadingCities.get(downloadRef);  
	        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
	        Editor editor = prefs.edit();
	        // Preferences change first: the pending key is dropped and "Downloaded_<id>" is stored
	        // with the id itself as value, which loadDownloadedCities reads back as an Integer.
	        editor.remove("CityDownloading_" + cityId);
	        // Mark city as downloaded
	        editor.putInt("Downloaded_" + cityId, cityId);
	        editor.commit();
	        // Remove city from downloading category
	        downloadingCities.remove(downloadRef);
	        downloadedCities.add(cityId);
	        context.refreshDownloadStates();
    	}
    }
    
    // Forgets the download of a city without marking it as downloaded
    public static void onDownloadFailed(MainActivity context, long downloadRef)
    {
    	// Same guard as onDownloadComplete: unknown references are ignored.
    	if (downloadingCities.containsKey(downloadRef)) {
    		// Get city id 
    		int cityId = downloadingCities.get(downloadRef);  
	        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
	        Editor editor = prefs.edit();
	        editor.remove("CityDownloading_" + cityId);
	        editor.commit();
	        downloadingCities.remove(downloadRef);
	        context.refreshDownloadStates();
    	}
    }
    
    /**
     * The preference key is per city, e.g. city 1 with reference -5 is saved as
     * "CityDownloading_1" = -5, and a later registration for that city replaces it.
     */
    public static void registerDownload(MainActivity context, long downloadRef, int cityId)
    {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong("CityDownloading_" + cityId, downloadRef);
        editor.commit();
        downloadingCities.put(downloadRef, cityId);
        context.refreshDownloadStates();
    }
    
    
    // Rating prompt stuff
    public static int getRouteFoundCounter(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        return prefs.getInt("RouteFoundCounterKey", 0);
    }
    
    public static void incrementRouteFoundCounter(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // Read-increment-write on the same key that RatingPrompt reads.
        int routeFoundCounter = prefs.getInt("RouteFoundCounterKey", 0);
        
        Editor editor = prefs.edit();
        editor.putInt("RouteFoundCounterKey", routeFoundCounter + 1);
        editor.commit();
    }
    
    public static void incrementAppLaunches(Context context) 
    {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // Counts launches under the key RatingPrompt compares against its threshold.
        int appLaunches = prefs.getInt("AppLaunchesKey", 0);
        
        Editor editor = prefs.edit();
        editor.putInt("AppLaunchesKey", appLaunches + 1);
        editor.commit();
    }
    
    
    // Tutorial handling section
    public static void incrementScrollTutorialCount(Context context) 
    {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        int scrollCount = prefs.getInt("ScrollRouteTutorialKey", 0);
        
        Editor editor = prefs.edit();
        editor.putInt("ScrollRouteTutorialKey", scrollCount + 1);
        editor.commit();
    }
    
    public static boolean shouldShowScrollTutorial(Context context) 
    {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        int scrollCount = prefs.getInt("ScrollRouteTutorialKey", 0);
        
        // True for counts 0, 1 and 2, so the tutorial shows until incrementScrollTutorialCount has
        // run three times.
        if (scrollCount < 3) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Rebuilds downloadingCities from preferences and queries the system DownloadManager for all
     * those references at once; only successful rows are passed on to the import queue.
     */
    public static void checkDownloadStatuses(MainActivity context)
    {
    	loadDownloadingCities(context);
        DownloadManager.Query q = new DownloadManager.Query();
        Set<Long> downloadRefs = downloadingCities.keySet();
        if (downloadRefs.size() >= 1) { // if at least one city was downloading, then it could be downloaded now or canceled
    		// Copies the boxed keys into the primitive array setFilterById needs, e.g. keys {7,
    		// 42} become [7, 42] in iteration order.
    		long[] refs = new long[downloadRefs.size()];
    		Iterator<Long> it = downloadRefs.iterator();
    		int i = 0;
    		while (it.hasNext()) {
    			refs[i] = it.next();
    			i++;
    		}
    		q.setFilterById(refs);
    		// Go over all known downloads
	        Cursor c = context.downloadManager.query(q);
	        // moveToFirst returns false on an empty cursor, so the loop runs only when at least
	        // one row matched.
	        if (c.moveToFirst()) {
		        do {
		            // Report downloads that have finished successfully
		        	int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		        	int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
		        
		            long curdownloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		            switch (status) {
		            case DownloadManager.STATUS_SUCCESSFUL:
		                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		                Uri curResultUri = Uri.parse(uriString);
		                context.importQueue.enqueue(curdownloadId, "", curResultUri);
		                break;
		            }
		        } while (c.moveToNext());
	        }
	        c.close();
	        
        }
    }
    
    // Basically, it loads <download_reference, city_id> pairs
    // stored in saved preferences with key "CityDownloading_33"
    // for city with id 33
    public static void loadDownloadingCities(MainActivity context)
    {
    	SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
    	// Values are read as Long only for keys with the CityDownloading_ prefix, which
    	// registerDownload writes with putLong.
    	HashMap<String, Long> keyValue = (HashMap<String, Long>) prefs.getAll();
    	if (!keyValue.isEmpty())
    		for (Map.Entry<String, Long> entry : keyValue.entrySet()) {
    			String key = entry.getKey();
    			// Load downloadings left in the storage
    			if (key.startsWith("CityDownloading_")) {
    				// The id is the text after the first underscore, e.g. "CityDownloading_33"
    				// splits into "CityDownloading" and "33" and yields 33.
    				Integer cityId = Integer.parseInt(key.split("_")[1]);
    				Long downloadRef = entry.getValue();
    				downloadingCities.put(downloadRef, cityId);
    			}
    		}
    }
    
    public static void loadDownloadedCities(MainActivity context)
    {
    	SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
    	HashMap<String, ?> keyValue = (HashMap<String, ?>) prefs.getAll();
    	File appFilesDirectory = context.getFilesDir();
    	if (!keyValue.isEmpty())
    		for (Map.Entry<String, ?> entry : keyValue.entrySet()) {
    			String key = entry.getKey();
    			// Keep downloaded cities whose data files are present
    			if (key.startsWith("Downloaded_")) {
    				// The stored value is the city id itself, written by onDownloadComplete with
    				// putInt.
    				Integer cityId = (Integer) entry.getValue();
    				File file1 = new File(appFilesDirectory.getAbsolutePath() + "/data_" + cityId);
    				File file2 = new File(appFilesDirectory.getAbsolutePath() + "/data_" + cityId + ".map");
    				// Both files are required, e.g. id 1 needs data_1 and data_1.map in the files
    				// directory; otherwise the preference entry stays but the city is left out.
    				if (file1.exists() && file2.exists()) {
    					downloadedCities.add(cityId);
    				}
    			}
    		}
    }
	
	
}
