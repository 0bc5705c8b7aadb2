package com.dalromex.service;

import android.os.Bundle;

/**
 * Runs one adapter call with an int on the "call_sdk" handler thread: kind 0 changes the audio
 * route, 1 the call type, 2 answers with a type; the (adapter, event, extras) form forwards a
 * call-kit event.
 */
final class AudioFocusHelper implements Runnable {
    private final CallKitManager$2 adapter;
    private final String callId;
    private final int value;
    private final int kind;
    private final Bundle extras;

    AudioFocusHelper(CallKitManager$2 adapter, String callId, int value, int kind) {
        this.adapter = adapter;
        this.callId = callId;
        this.value = value;
        this.kind = kind;
        this.extras = null;
    }

    AudioFocusHelper(CallKitManager$2 adapter, int eventType, Bundle extras) {
        this.adapter = adapter;
        this.callId = null;
        this.value = eventType;
        this.kind = 3;
        this.extras = extras;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CallKitManager$2.invokeChangeAudioRoute(adapter, callId, value);
                return;
            case 1:
                CallKitManager$2.invokeChangeCallType(adapter, callId, value);
                return;
            case 2:
                CallKitManager$2.invokeAnswerCallWithType(adapter, callId, value);
                return;
            default:
                CallKitManager$2.invokeOnCallKitEvent(adapter, value, extras);
        }
    }
}
