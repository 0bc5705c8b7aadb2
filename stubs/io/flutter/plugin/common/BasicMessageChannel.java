// Stand-in for the Flutter engine's io.flutter.plugin.common.BasicMessageChannel (not served): a
// named channel of plain messages over a BinaryMessenger; the codec is kept but, as the messenger
// stand-in passes decoded objects, never applied.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void send(T message, Reply<T> callback) {
        messenger.send(name, message, callback == null ? null : new MethodChannel.Result() {
            public void success(Object result) { callback.reply((T) result); }
            public void error(String code, String msg, Object details) { callback.reply(null); }
            public void notImplemented() { callback.reply(null); }
        });
    }

    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage((T) message, r -> { if (reply != null) reply.success(r); }));
    }
}
