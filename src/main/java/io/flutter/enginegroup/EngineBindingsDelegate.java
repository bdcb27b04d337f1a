/*
 * Receives Flutter method-channel calls forwarded by EngineBindings once it is attached.
 */
package io.flutter.enginegroup;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface EngineBindingsDelegate {
     void onMethodCall(MethodCall call, MethodChannel.Result result);
 }
