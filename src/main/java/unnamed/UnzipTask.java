package unnamed;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

class UnzipTask extends AsyncTask<Void, Void, Boolean> {
	
	final CityImporter owner;
	
	public int cityId;
	public String cityName = "";
	
	public UnzipTask(CityImporter owner, int cityId, String cityName)
	{
		this.owner = owner;
		this.cityId = cityId;
		this.cityName = cityName;
	}
	
    /** Unzips the bundled city data into the app's files directory
      * on the worker thread. */
    protected Boolean unzipCityData(Void... params) {
		Boolean ok = true;
		try {
			AssetManager assetManager = owner.activity.getAssets();
			// The asset name is fixed and does not depend on cityId. Any IOException, including a
			// missing asset, yields false.
			InputStream is = assetManager.open("data_1.zip");
			// Extracts into getFilesDir(), the directory loadDownloadedCities checks for data_<id>
			// files.
			ok = ZipExtractor.unzip(is, owner.activity.getFilesDir().getAbsolutePath());
		} catch (IOException e1) {
			e1.printStackTrace();
			ok = false;
		}
		
		return ok;
    }

    /** Runs on the UI thread with the result from doInBackground() */
    protected void onUnzipFinished(Boolean ok) {
    	if (ok) {
    		// Notify that the city has been imported
            Intent localIntent = new Intent("city_file_processing_completed");
            // Broadcasts the Intent to receivers in this application.
            LocalBroadcastManager.getInstance(owner.activity).sendBroadcast(localIntent);
    	} else {
    		Toast.makeText(owner.activity, 
    				"City \"" + cityName + "\" processing FAILED!", Toast.LENGTH_LONG).show();
    	}
    	// Mark city as downloaded
    	CityManager.onDownloadComplete(owner.activity, -5);
    	boolean restorePosition = true;
    	owner.activity.startRouteApi(restorePosition);
    }
    
	@Override
	protected Boolean doInBackground(Void... params) {
		return unzipCityData(params);
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
				onUnzipFinished(success);
	}
	
	@Override
	protected void onPreExecute() {
		// Save unzipping as "downloading" into global prefs
		CityManager.registerDownload(owner.activity, -5, 1);

	}
	
}
