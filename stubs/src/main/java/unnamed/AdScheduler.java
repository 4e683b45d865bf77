// Stands in for the interstitial ad service: logs what it is asked and shows no ad.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdScheduler {
	private static final String TAG = "AdScheduler";

	public static void schedule(Activity activity, int first, int every, boolean enabled) {
		Log.i(TAG, "schedule " + first + ", " + every + ", " + enabled);
	}

	public static void prepare(Context context) {
		Log.i(TAG, "prepare");
	}

	public static void showInterstitial(Activity activity) {
		Log.i(TAG, "showInterstitial: no ad");
	}
}
