/*
 * Variant of WebViewActivity that, after the parent's onCreate, makes the layout's parent
 * background transparent and goes full screen. It also moves errorBackView down by the status bar
 * height so that it sits below the status bar.
 */
package com.eltalin.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eltalin.base.R;

import util.ScreenUtils;

public class TransWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((View) mNormalLayout.getParent()).setBackgroundResource(R.color.transparent);
        setFullScreen(true);
        if (errorBackView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) errorBackView.getLayoutParams();
            lp.topMargin = ScreenUtils.getStatusBarHeight(this);
            errorBackView.setLayoutParams(lp);
        }
    }
}
