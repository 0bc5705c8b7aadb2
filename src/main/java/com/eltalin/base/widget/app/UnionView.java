/*
 * Shows a union label row: the constructor inflates layout_union into this LinearLayout and caches
 * its icon and name views, and setInfo later shows or hides the whole row from a SocietyEntity.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.SocietyEntity;

/**
 * @description: 工会
 */
public class UnionView extends LinearLayout {
    private Context context;
    private View rootView;
    private ImageView icon;
    private TextView nameView;


    public UnionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this with attachToRoot true makes the inflated layout a child of this view, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_union, this, true);
        icon = rootView.findViewById(R.id.iv_union_icon);
        nameView = rootView.findViewById(R.id.tv_union_name);
    }

    public void initAttrs(Context context, AttributeSet attrs) {

    }

    /**
     * 设置值
     */
    public void setInfo(SocietyEntity societyEntity) {
        // A null entity, an empty id or the id "0" all count as no union, so the row collapses
        // with GONE; otherwise only the label text is set.
        if (societyEntity == null || TextUtils.isEmpty(societyEntity.getSocietyId()) || TextUtils.equals("0", societyEntity.getSocietyId())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        nameView.setText(societyEntity.getLabel());
    }
}
