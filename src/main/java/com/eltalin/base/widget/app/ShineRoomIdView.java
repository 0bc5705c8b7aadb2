/*
 * Shows a room id, either as a highlighted number with a label icon or as plain fallback text.
 * setRoomId chooses between the two by whether roomId is positive, and always applies the given
 * size in sp first.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;

import me.TypefaceManager;

public class ShineRoomIdView extends LinearLayout {
    private final Context context;
    private TextView roomIdText;
    private ImageView labelIcon;

    public ShineRoomIdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_shine_room_id, this, true);
        roomIdText = contentView.findViewById(R.id.personal_info_room_id);
        labelIcon = contentView.findViewById(R.id.iv_nice_account_label);
    }

    public void setRoomId(String content, long roomId, String normalTextColor, int roomIdSize) {
        roomIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, roomIdSize);
        // For a positive id, the number is shown in the TypefaceManager typeface when one exists,
        // with a fixed color and icon. roomIdText's own visibility is not changed on this path.
        if (roomId > 0) {
            roomIdText.setText(String.valueOf(roomId));
            labelIcon.setVisibility(VISIBLE);
            if (TypefaceManager.getInstance().getTypeface() != null) {
                roomIdText.setTypeface(TypefaceManager.getInstance().getTypeface());
            }
            labelIcon.setVisibility(VISIBLE);
            labelIcon.setImageResource(R.mipmap.icon_shine_room_id);
            roomIdText.setTextColor(Color.parseColor("#FF0087"));
        } else {
            roomIdText.setVisibility(VISIBLE);
            roomIdText.setText(content);
            labelIcon.setVisibility(GONE);
            roomIdText.setTextColor(Color.parseColor(normalTextColor));
        }

    }
}
