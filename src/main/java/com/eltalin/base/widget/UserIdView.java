/*
 * A user's id on the profile pages: the pretty id ("good id") as a ShineUidView (noble-shining or
 * plain), else the plain user id as text.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.widget.app.ShineUidView;

public class UserIdView extends LinearLayout {
    private final ShineUidView shineUidView;
    private final TextView uidText;

    public UserIdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        shineUidView = new ShineUidView(context, null);
        uidText = new TextView(context);
        addView(shineUidView);
        addView(uidText);
    }

    public void bindUserId(boolean nobleShineId, String goodId, String userId) {
        long good = 0;
        if (!TextUtils.isEmpty(goodId) && TextUtils.isDigitsOnly(goodId)) {
            good = Long.parseLong(goodId);
        }
        if (good > 0) {
            shineUidView.setVisibility(VISIBLE);
            shineUidView.setUid(goodId, good, nobleShineId);
            uidText.setVisibility(GONE);
        } else {
            shineUidView.setVisibility(GONE);
            uidText.setVisibility(VISIBLE);
            uidText.setText("ID:" + userId);
        }
    }

    public void setUserInfo(boolean nobleShineId, String goodId, String userId) {
        bindUserId(nobleShineId, goodId, userId);
    }
}
