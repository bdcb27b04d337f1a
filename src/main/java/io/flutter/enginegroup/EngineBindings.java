/*
 * Wraps one Flutter engine taken from DataModel's shared engine group and started at a named entry
 * point in package:tdx_flutter/main.dart, with params as its only argument. The first construction
 * also starts a static resident engine on the default "main" entry point, which later instances
 * reuse. A MethodChannel named tdxFlutterCallNativeChannel is opened on the engine's messenger.
 * After attach, calls on that channel go to the delegate. detach destroys this instance's engine
 * and clears the handler, but leaves the resident engine running.
 */
package io.flutter.enginegroup;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.platformview.SharePlatformPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public class EngineBindings {
  private FlutterEngine engine;
  private MethodChannel channel;
  protected EngineBindingsDelegate mdelegate;
  private static FlutterEngine residenEngine;

  /**
   * Throws AssertionError unless the group's FlutterLoader is already initialized; otherwise it
   * points at the app bundle's "main" function.
   */
  public static DartExecutor.DartEntrypoint createDefault() {
    FlutterLoader loader = DataModel.getInstance().getFlutterEngineGroup().getFlutterLoader();
    if (!loader.initialized()) {
      throw new AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.");
    }
    return new DartExecutor.DartEntrypoint(loader.findAppBundlePath(), "main");
  }

  public EngineBindings(Context context, EngineBindingsDelegate delegate, String entryPoint,
      String params, boolean onlyCreated) {
    DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(
        DataModel.getInstance().getFlutterEngineGroup()
            .getFlutterLoader()
            .findAppBundlePath(),
        "package:tdx_flutter/main.dart",
        entryPoint);
    // 先创建一个默认的dart入口
    if (residenEngine == null) {
      // Created only while the static field is null, so it is shared by all later instances.
      residenEngine = DataModel.getInstance().getFlutterEngineGroup().createAndRunEngine(context, createDefault());
    }
    ArrayList<String> args = new ArrayList<>();
    args.add(params);

    // 再创建一个入口engine
    if (onlyCreated) {
      // This branch creates the engine and runs the entry point directly; only the other branch
      // registers SharePlatformPlugin.
      engine = DataModel.getInstance().getFlutterEngineGroup().createEngine(context);
      engine.getDartExecutor().executeDartEntrypoint(
          dartEntrypoint, args);
    } else {
      engine = DataModel.getInstance().getFlutterEngineGroup().createAndRunEngine(new TdxFlutterEngineGroup.Options(
          context).setDartEntrypoint(dartEntrypoint).setDartEntrypointArgs(args));
      // 注册嵌入式平台插件
      engine.getPlugins().add(new SharePlatformPlugin());
    }
    mdelegate = delegate;
    channel = new MethodChannel(
        engine.getDartExecutor().getBinaryMessenger(),
        "tdxFlutterCallNativeChannel");
  }

  public FlutterEngine getFlutterEngine() {
    return engine;
  }

  public MethodChannel getChannel() {
    return channel;
  }

  public void attach() {
    // Does nothing unless both the channel and the delegate are set; the handler checks mdelegate
    // again at call time, since the field can change.
    if (channel != null && mdelegate != null) {
      channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
          if (mdelegate != null) {
            mdelegate.onMethodCall(call, result);
          }
        }
      });
    }
  }

  public void detach() {
    // The engine is destroyed before the handler is cleared; this instance's engine cannot be used
    // after detach.
    engine.destroy();
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
  }
}
