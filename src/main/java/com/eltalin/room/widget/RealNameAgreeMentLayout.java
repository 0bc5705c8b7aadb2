/*
 * Shows a tappable check icon that toggles an agreement flag, and exposes a description text view.
 * The layout is inflated straight into this FrameLayout. Each tap flips agreed and redraws the
 * icon, which starts unchecked.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.room.R;

public class RealNameAgreeMentLayout extends FrameLayout {
    private ImageView checkIcon;
    private TextView descText;
    private boolean agreed;

    public RealNameAgreeMentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // With attachToRoot true, the returned view is this layout itself, so the lookups search
        // its new children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_real_name_agree_ment,this,true);
        checkIcon = inflate.findViewById(R.id.iv_check_icon);
        descText = inflate.findViewById(R.id.tvDesc1);

        checkIcon.setOnClickListener(this::onCheckClick);
        updateCheckIcon();

    }

    private void onCheckClick(View v){
        // Each tap only toggles the flag; callers read it through isAgreed.
        agreed = !agreed;
        updateCheckIcon();
    }

    private void updateCheckIcon(){
        if (agreed){
            checkIcon.setImageResource(R.mipmap.login_to_choose);
        }else{
            checkIcon.setImageResource(R.mipmap.login_not_to_choose);
        }
    }

    public boolean isAgreed(){
        return agreed;
    }


    public TextView getTvDesc1() {
        return descText;
    }

    /**
     * Only changes which view the getter returns; the given view is not added to this layout.
     */
    public void setTvDesc1(TextView tvDesc1) {
        this.descText = tvDesc1;
    }
}
