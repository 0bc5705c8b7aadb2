// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (not served). The engine
// passes encoded bytes between the platform and Dart; this stand-in passes the decoded objects
// (a MethodCall, an event) and answers through a MethodChannel.Result.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Receives what the other side sent on one channel. */
    interface BinaryMessageHandler {
        void onMessage(Object message, MethodChannel.Result reply);
    }

    /** Sends a message to the other side's handler of channel; reply may be null. */
    void send(String channel, Object message, MethodChannel.Result reply);

    default void send(String channel, Object message) {
        send(channel, message, null);
    }

    /** Sets (or, with null, removes) the platform handler of channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
