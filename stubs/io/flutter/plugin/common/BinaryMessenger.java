// Stand-in for the Flutter engine's BinaryMessenger (the Flutter engine is not served).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Carries channel messages between the app and the Dart side.
 */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Receives the Dart side's reply; null means no handler answered. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    /** Receives a message that the Dart side sent on a channel. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
