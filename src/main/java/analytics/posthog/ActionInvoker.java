/*
 * Wraps a session replay holder as a Kotlin no-argument function whose action is fixed by the
 * integer kind given at construction. Each invoke reads the holder's session state or snapshot
 * afresh, so it reflects the holder as it is at call time.
 */
package analytics.posthog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import core.SessionState;

// Runs one of three actions on the holder, selected by kind.
public final class ActionInvoker implements Function0 {
    public final int kind;
    public final SessionReplayHolder owner;

    public ActionInvoker(SessionReplayHolder sessionReplayHolder, int kind) {
        this.kind = kind;
        this.owner = sessionReplayHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        SessionReplayHolder sessionReplayHolder = this.owner;
        // Kind 0 returns Unit and kind 1 returns the snapshot; every other value, not only 2,
        // returns the state's cycle event prefix.
        switch (kind) {
            case 0:
                SessionState sessionState = sessionReplayHolder.getSessionState();
                if (sessionState != null) {
                    // The current prefix is applied again while holding the state's own lock, so
                    // this step cannot interleave with other code that synchronizes on that
                    // object.
                    synchronized (sessionState.lock) {
                        sessionState.updateCycleEventPrefix(sessionState.cycleEventPrefix);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                return sessionReplayHolder.getSnapshot();
            default:
                SessionState state = sessionReplayHolder.getSessionState();
                if (state != null) {
                    return state.cycleEventPrefix;
                }
                // With no session state this branch yields null, while kind 0 still yields Unit.
                return null;
        }
    }
}
