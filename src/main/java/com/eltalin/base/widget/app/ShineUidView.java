/*
 * Shows a user id, either as a highlighted number with a label icon or as plain fallback text.
 * setUid picks the form from the sign of uid, and the isUidShine flag picks between two highlight
 * styles.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;

import me.TypefaceManager;

public class ShineUidView extends LinearLayout {
    private final Context context;
    private TextView uidText;
    private ImageView labelIcon;

    public ShineUidView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();

    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_shine_uid, this, true);
        uidText = contentView.findViewById(R.id.personal_info_uid);
        labelIcon = contentView.findViewById(R.id.iv_nice_account_label);
    }

    public void setUid(String content, long uid, boolean isUidShine) {
        // A positive uid is shown as its number, in the TypefaceManager typeface when one is set.
        // isUidShine then picks one of two icon and color pairs.
        if (uid > 0) {
            uidText.setText(String.valueOf(uid));
            labelIcon.setVisibility(VISIBLE);
            if (TypefaceManager.getInstance().getTypeface() != null) {
                uidText.setTypeface(TypefaceManager.getInstance().getTypeface());
            }
            labelIcon.setVisibility(VISIBLE);
            if (isUidShine) {
                labelIcon.setImageResource(R.mipmap.icon_liang_guizu);
                uidText.setTextColor(Color.parseColor("#FFAE00"));
            } else {
                labelIcon.setImageResource(R.mipmap.nice_account_label);
                uidText.setTextColor(Color.parseColor("#FF00FF"));
            }
        } else {
            uidText.setVisibility(VISIBLE);
            uidText.setText(content);
            labelIcon.setVisibility(GONE);
            uidText.setTextColor(getResources().getColor(R.color.color_6D7278));
        }
    }
}
