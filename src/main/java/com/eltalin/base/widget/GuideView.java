/*
 * A page-by-page guide over a screen: showGuide shows the given pictures once per key (the first
 * visit), each tap turns to the next one, and after the last the view hides and the key is kept as seen.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import util.PreferenceStore;

public class GuideView extends AppCompatImageView {
    private List<Integer> pages;
    private int page;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        setOnClickListener(v -> showPage(page + 1));
    }

    public void showGuide(String key, List<Integer> pages) {
        if (PreferenceStore.getInstance().getBoolean(key, false) || pages.isEmpty()) {
            return;
        }
        PreferenceStore.getInstance().putBoolean(key, true);
        this.pages = pages;
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        if (pages == null || index >= pages.size()) {
            setVisibility(View.GONE);
            return;
        }
        setImageResource(pages.get(index));
        setVisibility(View.VISIBLE);
    }
}
