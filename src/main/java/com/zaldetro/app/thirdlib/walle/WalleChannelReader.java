package com.zaldetro.app.thirdlib.walle;

import android.content.Context;

import java.io.File;
import java.util.Map;

/** The channel that ChannelWriter put into the installed APK. */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The "channel" value, or null when the APK carries no channel. */
    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) {
            return null;
        }
        Map<String, String> map = ChannelReader.getMap(new File(path));
        return map == null ? null : map.get("channel");
    }
}
