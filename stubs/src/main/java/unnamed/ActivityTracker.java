// Stands in for the analytics service's activity tracking: logs each activity start and stop.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ActivityTracker {
	private static final String TAG = "ActivityTracker";
	private static ActivityTracker instance;

	public static synchronized ActivityTracker getInstance(Context context) {
		if (instance == null) instance = new ActivityTracker();
		return instance;
	}

	public void start(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getName());
	}

	public void stop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getName());
	}
}
