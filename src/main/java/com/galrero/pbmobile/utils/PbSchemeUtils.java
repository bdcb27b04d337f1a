package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galrero.pbmobile.PbHybridBaseActivity;

public class PbSchemeUtils {

    public static void processShare(Activity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("SHARE_URL")) {
            PbHybridBaseActivity.processUrl(activity, extras.getString("SHARE_URL"));
        }

    }

    /**
     * Returns null when the activity, its launch intent or the intent's data is missing.
     */
    public static Intent getShareIntent(Activity activity) {
        if (activity == null)
            return null;

        Intent launchIntent = activity.getIntent();
        if (launchIntent == null)
            return null;

        Intent intent = null;
        Uri uri = launchIntent.getData();
        if (uri != null) {
            String schemeStr = uri.getScheme() + "://";
            String url = uri.toString().replace(schemeStr, "");
            intent = new Intent();
            intent.putExtra("SHARE_URL",url);
        }

        return intent;
    }
}
