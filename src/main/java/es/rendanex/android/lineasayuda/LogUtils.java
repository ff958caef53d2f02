/*
 * Thin wrappers over android.util.Log at debug and warning level, plus a helper that uses a
 * class's simple name as the log tag.
 */
package es.rendanex.android.lineasayuda;

import android.util.Log;

public class LogUtils {

    public static String makeLogTag(Class cls) {
        return cls.getSimpleName();
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGW(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
