// Stand-in for the Flutter engine's PlatformView (the Flutter engine is not served).
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view shown inside a Flutter page. */
public interface PlatformView {
    View getView();

    void dispose();
}
