/*
 * Owns a channel with the fixed name "MethodChannelPlugin". Calls from Flutter are logged and
 * answered, and the invokeMethod overloads send calls the other way. The private constructor
 * creates the channel and installs this object as its handler, so Flutter can reach it only once
 * an instance exists.
 */
package io.flutter.platformview;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodChannelPlugin implements MethodChannel.MethodCallHandler {

    private Activity activity;
    private MethodChannel channel;

    private MethodChannelPlugin(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "MethodChannelPlugin");
        channel.setMethodCallHandler(this);
    }

    /**
     * Fire-and-forget; any reply from Flutter is discarded.
     */
    public void invokeMethod(String method,String params) {
        System.out.println("===Flutter=Native=invokeMethod\ufffd\ufffd" + method);
        channel.invokeMethod(method, params);
    }

    /**
     * Same send, but Flutter's reply or error goes to result.
     */
    public void invokeMethod(String method,String params,MethodChannel.Result result) {
        System.out.println("===Flutter=Native=invokeMethod\ufffd\ufffd" + method);
        channel.invokeMethod(method, params, result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // FlutterInvokeNative only logs its arguments and replies with fixed text plus the method
        // name; every other method is answered as not implemented.
        switch (call.method) {
            case "FlutterInvokeNative": {
                System.out.println("===Flutter=Native\ufffd\u0575\ufffd\ufffd\ufffdFlutter\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bd\ufffd\u01e3\ufffd" + call.method + "=\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + call.arguments);
                result.success("===Flutter=Native\ufffd\u0575\ufffd\ufffd\ufffdFlutter\ufffd\ufffd\ufffd\ufffd\ufffd\udb9f\udf77\ufffd\ufffd\ufffd" + call.method);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

}
