package com.dalromex.service;

/**
 * Runs one adapter call on the "call_sdk" handler thread: kind 0 rejects, 1 disconnects, 2
 * answers the call.
 */
final class CallActionTask implements Runnable {
    private final CallKitAdapter adapter;
    private final String callId;
    private final int kind;

    CallActionTask(CallKitAdapter adapter, String callId, int kind) {
        this.adapter = adapter;
        this.callId = callId;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CallKitAdapter.invokeRejectCall(adapter, callId);
                return;
            case 1:
                CallKitAdapter.invokeDisconnectCall(adapter, callId);
                return;
            default:
                CallKitAdapter.invokeAnswerCall(adapter, callId);
        }
    }
}
