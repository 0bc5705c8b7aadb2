package app.bridge3;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.flutter.plugin.common.MethodChannel;

import replay.ListenerRegistry;

/**
 * Answers the Flutter result once: kind 0 sends `true`, every other kind sends null.
 */
public final class ResultReplyCallback implements Function0 {
    public final int kind;
    public final MethodChannel.Result result;

    public ResultReplyCallback(MethodChannel.Result result, int kind) {
        super();
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke() {
        switch(this.kind) {
            case 0: {
                this.result.success(true);
                return Unit.INSTANCE;
            }
            default: {
                LinkedHashSet listeners = ListenerRegistry.listeners;
                this.result.success(null);
                return Unit.INSTANCE;
            }
        }
    }
}
