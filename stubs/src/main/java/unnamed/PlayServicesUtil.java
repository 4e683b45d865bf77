// Stands in for Play services' availability check; there are no Play services here.
package unnamed;

import android.content.Context;

public class PlayServicesUtil {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private static int result = SERVICE_MISSING;

    /** Returns SUCCESS (0) or a non-zero code; SERVICE_MISSING unless a test set another. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return result;
    }

    /** For tests only: the code isGooglePlayServicesAvailable returns from now on. */
    public static void setResultForTests(int code) {
        result = code;
    }
}
