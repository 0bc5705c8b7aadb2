// Stand-in for an R8-renamed Flutter engine platform-view piece (io.flutter.plugin.platform.s_2;
// the engine is not served): e(visible) shows or hides its view.
package io.flutter.plugin.platform;

import android.view.View;

public class s_2 {
    public final View view;

    public s_2(View view) {
        this.view = view;
    }

    public void e(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
