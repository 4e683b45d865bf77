/*
 * Forwards each LogOutput level to the matching android.util.Log call with the same tag and
 * message, so the output goes to logcat.
 */
package unnamed;

import android.util.Log;

public class LogcatLogger implements LogOutput {

	@Override
	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
