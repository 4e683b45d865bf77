/*
 * Static helpers for a logging setup. They turn a level name or number into an android.util.Log
 * level, open input streams from assets or external storage, find the first stack frame outside a
 * skip list, and format lines as level letter, tag and message with an optional stack trace. The
 * opening helpers return null instead of throwing, and closeStream accepts null, so callers can
 * pair them without extra checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LogHelper {
    /**
     * Numeric text is returned as is, e.g. "3" gives 3. Otherwise a case-insensitive level name
     * such as "warn" gives Log.WARN, and anything else, including null, keeps defaultLevel.
     */
    protected static int parseLogLevel(String levelSpec, int defaultLevel) {
        try {
            defaultLevel = Integer.parseInt(levelSpec);
        } catch (NumberFormatException ex) {
            if ("VERBOSE".equalsIgnoreCase(levelSpec)) defaultLevel = Log.VERBOSE;
            else if ("DEBUG".equalsIgnoreCase(levelSpec)) defaultLevel = Log.DEBUG;
            else if ("INFO".equalsIgnoreCase(levelSpec)) defaultLevel = Log.INFO;
            else if ("WARN".equalsIgnoreCase(levelSpec)) defaultLevel = Log.WARN;
            else if ("ERROR".equalsIgnoreCase(levelSpec)) defaultLevel = Log.ERROR;
            else if ("ASSERT".equalsIgnoreCase(levelSpec)) defaultLevel = Log.ASSERT;
        }
        return defaultLevel;
    }

    protected static InputStream openAsset(Context context, String assetName) {
        InputStream result = null;
        // Returns null when there is no context, no asset manager, or the asset cannot be opened;
        // a non-null stream belongs to the caller, who should close it.
        if (context != null) {
            AssetManager mgr = context.getAssets();
            if (mgr != null) {
                try {
                    result = mgr.open(assetName);
                } catch (IOException ioe) {
                    // Ignore
                }
            }
        }
        return result;
    }

    protected static InputStream openExternalFile(String fileName) {
        InputStream result = null;
        File externalFilesDirectory = Environment.getExternalStorageDirectory();
        if (externalFilesDirectory != null) {
            if (externalFilesDirectory.exists() && externalFilesDirectory.canRead()) {
                String absolutePath = externalFilesDirectory.getAbsolutePath();
                // The name is resolved against the external storage root, e.g. "log.properties"
                // becomes <root>/log.properties.
                File file = new File(absolutePath + "/" + fileName);
                if (file.exists()) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        fileInputStream = null;
                    }
                    if (fileInputStream != null) {
                        result = fileInputStream;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Walks the current thread's stack from the innermost frame and returns the first class not in
     * CallerFilter.skippedClassNames, or null if every frame is skipped. Frames of the stack walk
     * and of this class come first, so they are passed over only if that set lists them.
     */
    public static String callerClassName() {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        String callerClassName = null;
        if (stElements != null) {
            for (int i = 0; i < stElements.length; i++) {
                StackTraceElement ste = stElements[i];
                String className = ste.getClassName();
                if ((className != null) && (CallerFilter.skippedClassNames.contains(className))) {
                    continue;
                } else if (className != null) {
                    callerClassName = className;
                    break;
                }
            }
        }
        return callerClassName;
    }

    public static String formatLogLine(int logLevel, String tag, String message, Throwable e) {
        String result;
        String logLevelStr = "X";
        // VERBOSE and any unknown level have no case and print as "X"; ASSERT prints as "F".
        switch (logLevel) {
            case Log.DEBUG:
                logLevelStr = "D";
                break;
            case Log.INFO:
                logLevelStr = "I";
                break;
            case Log.WARN:
                logLevelStr = "W";
                break;
            case Log.ERROR:
                logLevelStr = "E";
                break;
            case Log.ASSERT:
                logLevelStr = "F";
                break;
        }
        // E.g. WARN, tag "Net" and message "timeout" give "W/Net: timeout"; with an exception, its
        // stack trace follows on a new line.
        if (e == null) {
            result = logLevelStr + "/" + tag + ": " + message;
        } else {
            result = logLevelStr + "/" + tag + ": " + message + "\n" + LogHelper.getStackTraceText(e);
        }
        return result;
    }

    public static String getStackTraceText(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
