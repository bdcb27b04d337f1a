/* Stand-in for the OCR engine SDK's logger (dalravex): writes to logcat. */
package dalravex.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("dalravex", String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("dalravex", String.valueOf(msg));
    }
}
