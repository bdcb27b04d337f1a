// Stand-in for the Flutter engine's PlatformViewRegistry (the Flutter engine is not served).
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/** The view factories of one engine, by view type. */
public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** Returns false when the view type already has a factory. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }
}
