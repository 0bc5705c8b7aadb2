// Stand-in for NewbieGuide's GuidePage (not served): k() = newInstance, a(view, shape, round, padding,
// options) = addHighLight, l(layoutRes) = setLayoutRes.
package k;

import android.view.View;

public class a_2 {
    private int layoutRes;
    private View highlight;
    private c_2 options;

    public static a_2 k() {
        return new a_2();
    }

    public a_2 a(View view, b_2.a_2 shape, int round, int padding, c_2 options) {
        this.highlight = view;
        this.options = options;
        return this;
    }

    public a_2 l(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int layoutRes() {
        return layoutRes;
    }

    public c_2 options() {
        return options;
    }
}
