package io.flutter.dart;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowLooper;

/** A short stand-in for the Dart side: calls a named channel and records what the platform sends back. */
public final class DartSide {
    private final FlutterEngine engine;
    public final List<String> received = new ArrayList<>();
    /** The reply to the latest call, also when it comes later (after the platform waited on a picker). */
    public String lastReply;

    public DartSide(FlutterEngine engine) {
        this.engine = engine;
    }

    /** Records every call the platform makes on channel as "method args". */
    public DartSide listen(String channel) {
        engine.getDartExecutor().setDartHandler(channel, (message, reply) -> {
            Object m = message instanceof MethodCall ? ((MethodCall) message).method + " " + ((MethodCall) message).arguments : message;
            received.add(channel + ": " + m);
        });
        return this;
    }

    /** Sends method(arguments) on channel, runs the main looper, and returns the reply as text. */
    public String call(String channel, String method, Object arguments) {
        String[] reply = {"(no reply)"};
        lastReply = reply[0];
        engine.getDartExecutor().dispatchFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) { lastReply = reply[0] = "success " + result; }
            public void error(String code, String msg, Object details) { lastReply = reply[0] = "error " + code + " " + msg; }
            public void notImplemented() { lastReply = reply[0] = "notImplemented"; }
        });
        ShadowLooper.idleMainLooper();
        return reply[0];
    }
}
