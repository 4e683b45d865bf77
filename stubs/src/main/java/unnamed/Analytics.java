// Stands in for the analytics service entry point: hands out trackers and logs them.
package unnamed;

import android.content.Context;
import android.util.Log;

public class Analytics {
	private static Analytics instance;

	public static synchronized Analytics getInstance(Context context) {
		if (instance == null) instance = new Analytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		Log.i("Analytics", "new tracker " + trackingId);
		return new Tracker();
	}
}
