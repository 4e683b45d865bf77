/*
 * Decides whether to ask for a rating from two counters in "CommonPrefs". It returns true once
 * either found routes or app launches reaches 10, e.g. 3 routes and 10 launches already qualify.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrompt {
        public static boolean enabled = true;
        
        public static boolean shouldShowRating(Context context)
        {
            SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
            int routeFoundCounter = prefs.getInt("RouteFoundCounterKey", 0);
            int appLaunches = prefs.getInt("AppLaunchesKey", 0);
            if (routeFoundCounter >= 10 || appLaunches >= 10) {
                    return true;
            } else {
                    return false;
            }
        }
}
