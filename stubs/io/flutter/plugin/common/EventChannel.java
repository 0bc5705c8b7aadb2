// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel (not served): Dart's
// "listen"/"cancel" calls reach the StreamHandler; the EventSink sends each event to Dart.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    public void success(Object event) { messenger.send(name, event); }
                    public void error(String code, String msg, Object details) {
                        messenger.send(name, new MethodCall("error", new Object[] {code, msg, details}));
                    }
                    public void endOfStream() { messenger.send(name, null); }
                });
                if (reply != null) reply.success(null);
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                if (reply != null) reply.success(null);
            } else if (reply != null) {
                reply.notImplemented();
            }
        });
    }
}
