package io.flutter.platformview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes the native quote views ("platform_hq_view") that Flutter pages embed; the creation
 * arguments are the view's parameter map.
 */
public class SharePlatformViewFactory extends PlatformViewFactory {
    private final BinaryMessenger mMessenger;

    public SharePlatformViewFactory(BinaryMessenger messenger) {
        mMessenger = messenger;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, Object args) {
        return new AndroidHqView(context, viewId, (Map<String, Object>) args, mMessenger);
    }
}
