package com.dalromex.service;

import android.os.Bundle;

/**
 * Runs one adapter call with an int on the "call_sdk" handler thread: kind 0 changes the audio
 * route, 1 the call type, 2 answers with a type; the (adapter, event, extras) form forwards a
 * call-kit event.
 */
final class CallValueTask implements Runnable {
    private final CallKitAdapter adapter;
    private final String callId;
    private final int value;
    private final int kind;
    private final Bundle extras;

    CallValueTask(CallKitAdapter adapter, String callId, int value, int kind) {
        this.adapter = adapter;
        this.callId = callId;
        this.value = value;
        this.kind = kind;
        this.extras = null;
    }

    CallValueTask(CallKitAdapter adapter, int eventType, Bundle extras) {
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
                CallKitAdapter.invokeChangeAudioRoute(adapter, callId, value);
                return;
            case 1:
                CallKitAdapter.invokeChangeCallType(adapter, callId, value);
                return;
            case 2:
                CallKitAdapter.invokeAnswerCallWithType(adapter, callId, value);
                return;
            default:
                CallKitAdapter.invokeOnCallKitEvent(adapter, value, extras);
        }
    }
}
