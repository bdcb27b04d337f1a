// Stand-in for the Flutter engine's PlatformViewFactory (the Flutter engine is not served).
package io.flutter.plugin.platform;

import android.content.Context;

/** Makes the platform view that a Flutter page asks for by view type. */
public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
