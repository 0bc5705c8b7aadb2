// Stand-in for the Flutter engine's AccessibilityBridge under its R8 name (not served): builds
// accessibility events for the root view (a) and sends them through its parent.
package io.flutter.view;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

public final class p_2 {
    public final View a;

    public p_2(View rootView) {
        this.a = rootView;
    }

    /** An event of eventType from the virtual view virtualViewId of the root view. */
    public AccessibilityEvent e(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualViewId);
        return event;
    }

    public void i(AccessibilityEvent event) {
        ViewParent parent = a.getParent();
        if (parent != null) parent.requestSendAccessibilityEvent(a, event);
    }

    /** Sends an event of eventType from the virtual view virtualViewId. */
    public void h(int virtualViewId, int eventType) {
        i(e(virtualViewId, eventType));
    }
}
