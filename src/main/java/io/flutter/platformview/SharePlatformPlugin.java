/*
 * When the plugin attaches to an engine, it registers a view factory under the id
 * "platform_hq_view" and passes it the engine's binary messenger; detaching does nothing.
 */
package io.flutter.platformview;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SharePlatformPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("platform_hq_view", new SharePlatformViewFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {

    }
}
