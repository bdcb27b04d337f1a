package io.flutter.view;

import android.content.Context;

/**
 * The search page in Flutter (main bar function flutterSearch).
 */
public class tdxFlutterZHSSView extends tdxFlutterboostView {
    public tdxFlutterZHSSView(Context context) {
        super(context);
    }
}
