// Stand-in for NewbieGuide's Controller (not served): shows a guide page's layout over the activity;
// k() = remove. A tap on the page goes to its highlight's click listener.
package com.app.hubert.guide.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class b_2 {
    private final a_2 builder;
    private View shown;

    b_2(a_2 builder) {
        this.builder = builder;
    }

    void show(k.a_2 page) {
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        shown = LayoutInflater.from(builder.activity).inflate(page.layoutRes(), content, false);
        if (page.options() != null && page.options().clickListener() != null) {
            shown.setOnClickListener(page.options().clickListener());
        }
        content.addView(shown);
    }

    public void k() {
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }
}
