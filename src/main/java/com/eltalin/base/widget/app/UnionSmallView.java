/*
 * Shows a small society badge made of a logo image and a name, or hides itself when there is no
 * society. After construction, setInfo is the only entry point, and it decides visibility again on
 * every call.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.SocietyEntity;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

public class UnionSmallView extends LinearLayout {
    private Context context;
    private View rootView;
    private RoundImageView logoView;
    private TextView nameText;

    public UnionSmallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_small_union, this, true);
        logoView = rootView.findViewById(R.id.union_riv);
        nameText = rootView.findViewById(R.id.union_name_tv);
    }


    public void setInfo(SocietyEntity societyEntity) {
        // A null entity, an empty id or the id "0" all mean no society. "0" is compared as text,
        // not parsed.
        if (societyEntity == null || TextUtils.isEmpty(societyEntity.getSocietyId()) || TextUtils.equals("0", societyEntity.getSocietyId())) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // The view is made visible before the logo loads, and the label is set as given.
            ImageLoader.loadImage(context, societyEntity.getLogo(), logoView);
            nameText.setText(societyEntity.getLabel());
        }
    }
}
