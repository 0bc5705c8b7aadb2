// Stand-in for NewbieGuide's HighlightOptions (not served): c_2.a_2 = its Builder, b(listener) =
// setOnClickListener, a() = build.
package k;

import android.view.View;

public class c_2 {
    private View.OnClickListener clickListener;

    public View.OnClickListener clickListener() {
        return clickListener;
    }

    public static class a_2 {
        private final c_2 options = new c_2();

        public a_2 b(View.OnClickListener listener) {
            options.clickListener = listener;
            return this;
        }

        public c_2 a() {
            return options;
        }
    }
}
