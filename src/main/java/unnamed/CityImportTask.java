/*
 * Imports one downloaded city archive. In the background it opens the file URI and unzips it into
 * the app's files directory. Back on the UI thread it shows a success or failure toast, reports
 * the download to CityManager, sends a local completion broadcast and returns control to its
 * queue.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;

import me.welvora.app.R;

class CityImportTask extends AsyncTask<Void, Void, Boolean> {
	public Uri fileUri;
	public String cityName = "";
	public long downloadId;
	public int cityIndex;
	final CityImportQueue queue;
	
	public CityImportTask(CityImportQueue queue, long downloadId, String cityName, Uri fileUri) {
		this.queue = queue;
		this.cityName = cityName;
		this.downloadId = downloadId;
		// downloadId must already be in CityManager.downloadingCities. A missing key unboxes null and
		// throws NullPointerException.
		this.cityIndex = CityManager.downloadingCities.get(this.downloadId);
		this.fileUri = fileUri;
	}
	
	@Override
	protected Boolean doInBackground(Void... args) {
		// Stays false if the URI cannot be opened or if unzip reports a failure.
		Boolean importSuccessful = false;
		try {
			InputStream is = queue.activity.getContentResolver().openInputStream(fileUri);
			importSuccessful = ZipExtractor.unzip(is, queue.activity.getFilesDir().getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		
		return importSuccessful;
	}
	
	@Override
	protected void onPostExecute(Boolean importSuccessful)
	{
		// A cancelled task skips everything below, including onTaskFinished, so the queue is not
		// advanced from it.
		if (this.isCancelled()) return;
		
		if (importSuccessful)
		{
			String cityLoadedText = queue.activity.getString(R.string.city_loaded, cityName);
			Toast mapToast = Toast.makeText(
					queue.activity, 
					cityLoadedText,
					Toast.LENGTH_LONG);
			mapToast.show();
		}
		else
		{
			 Toast.makeText(queue.activity, "City \"" + this.cityName + "\" processing FAILED!", Toast.LENGTH_LONG).show();
		}
		// Runs for both success and failure, so the download id is settled whatever the unzip
		// result was.
		CityManager.onDownloadComplete(queue.activity, this.downloadId);
		
		Intent intent = new Intent("city_file_processing_completed");
		LocalBroadcastManager.getInstance(queue.activity).sendBroadcast(intent);
		
		// Called last so CityManager and the broadcast listeners are updated before the queue
		// starts another task.
		queue.onTaskFinished(this);
	}
	

}
