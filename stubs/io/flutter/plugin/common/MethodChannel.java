// Stand-in for the Flutter engine's MethodChannel (the Flutter engine is not served).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * A named channel for method calls between the app and Dart. No Dart code runs in this stand-in,
 * so a call from the app is answered with notImplemented, as Flutter does when the other side has
 * no handler.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, null, new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                if (callback != null && reply == null) {
                    callback.notImplemented();
                }
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Handles the calls that Dart makes on this channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
