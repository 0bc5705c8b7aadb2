// Stand-in for NewbieGuide's Builder (not served): c(label) = setLabel, e(count) = setShowCounts,
// a(page) = addGuidePage, f() = show. A guide shows at most showCounts times per label on the device.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final Activity activity;
    String label = "";
    int showCounts = 1;
    final List<k.a_2> pages = new ArrayList<>();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 c(String label) {
        this.label = label;
        return this;
    }

    public a_2 e(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public a_2 a(k.a_2 page) {
        pages.add(page);
        return this;
    }

    /** Shows the first page over the activity unless the label was shown showCounts times already. */
    public b_2 f() {
        b_2 controller = new b_2(this);
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        int shown = prefs.getInt(label, 0);
        if (shown < showCounts && !pages.isEmpty()) {
            prefs.edit().putInt(label, shown + 1).apply();
            controller.show(pages.get(0));
        }
        return controller;
    }
}
