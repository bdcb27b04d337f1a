package io.flutter.view;

import android.content.Context;

/**
 * The search page in Flutter for search mode 1 (HQ SEARCHMODE), registered in place of tdxFlutterZHSSView.
 */
public class tdxFlutterZHSSViewMS extends tdxFlutterboostView {
    public tdxFlutterZHSSViewMS(Context context) {
        super(context);
    }
}
