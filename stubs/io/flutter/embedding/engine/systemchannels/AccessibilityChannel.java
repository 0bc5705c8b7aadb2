// Stand-in for the Flutter engine's flutter/accessibility channel (not served): the delegate that
// its messages (tooltip, announce, tap, focus, longPress) reach; none while no view is attached.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.view.e_2;

public final class AccessibilityChannel {
    public e_2 delegate;
}
