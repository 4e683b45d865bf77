package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Debug logging to logcat. configure reads the properties file of the given name from the external
 * storage root, else from the app's assets; its "level" key (a number or a name such as "warn")
 * sets the lowest level written. Without a file the level is DEBUG, so log lines are written.
 */
public class Logger {
    static final int DEFAULT_LEVEL = Log.DEBUG;

    private static int level = DEFAULT_LEVEL;
    private static final LogOutput output = new LogcatLogger();

    public static void configure(Context context, String propertiesName) {
        InputStream in = LogHelper.openExternalFile(propertiesName);
        if (in == null) {
            in = LogHelper.openAsset(context, propertiesName);
        }
        Properties settings = new Properties();
        if (in != null) {
            try {
                settings.load(in);
            } catch (IOException e) {
                // Keep what was read; missing keys fall back to the defaults.
            } finally {
                LogHelper.closeStream(in);
            }
        }
        level = LogHelper.parseLogLevel(settings.getProperty("level"), DEFAULT_LEVEL);
    }

    /** Logs at DEBUG with the calling class's name as the tag. */
    public static void log(String msg) {
        if (level <= Log.DEBUG) {
            output.debug(LogHelper.callerClassName(), msg);
        }
    }

    public static void log(String tag, String msg) {
        if (level <= Log.DEBUG) {
            output.debug(tag, msg);
        }
    }
}
