// Stand-in for the Flutter engine's accessibility-message delegate under its R8 name (not served):
// hands the channel's messages to the accessibility bridge (a).
package io.flutter.view;

public final class e_2 {
    public final Object a;

    public e_2(p_2 bridge) {
        this.a = bridge;
    }
}
