/*
 * Wraps a JellyToggleButton, inflated from a layout, inside a FrameLayout and forwards checked
 * state, thumb colors, clickability, enablement and listeners to it. The toggle reference is set
 * once in the constructor, and every public method works through it. Programmatic check changes
 * detach the checked-change listener before they run. A new checked-change listener is attached
 * only through a delayed post on the toggle.
 */
package com.eltalin.base.widget.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;

public class SwitchView extends FrameLayout {

    private Context context;

    private View contentView;

    private JellyToggleButton toggleButton;

    private CompoundButton.OnCheckedChangeListener checkedListener;


    /**
     * The context is stored before initView runs because inflation reads it.
     */
    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initView();
    }

    private void initView() {
        // With a root and attachToRoot set to true, inflate returns the root itself, so
        // contentView is this view and the lookup below searches the children just inflated.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_switch_view, this, true);
        toggleButton = contentView.findViewById(R.id.switch_check);
    }

    public void initAttrs(Context context, AttributeSet attributeSet) {

    }

    public boolean isChecked() {
        return toggleButton.isChecked();
    }

    public void setChecked(boolean check) {
        // Detaching first keeps this programmatic change from reaching the listener. The attached
        // listener is restored afterwards, and a post still pending from setOnCheckedChangeListener
        // will attach its listener when it runs.
        toggleButton.setOnCheckedChangeListener(null);
        toggleButton.setChecked(check, false);
        toggleButton.setOnCheckedChangeListener(checkedListener);
    }

    public void setCheckedWithoutAnim(boolean check) {
        // Clears the listener for the same reason as setChecked, so neither path reports the
        // change to a checked-change listener.
        toggleButton.setOnCheckedChangeListener(null);
        toggleButton.setCheckedImmediately(check, false);
        toggleButton.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Applies clickability to both the frame and the toggle so they never disagree about
        // accepting touches.
        super.setClickable(clickable);
        toggleButton.setClickable(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        toggleButton.setEnabled(enabled);
    }

    public void setJtbLeftThumbColor(int color) {
        toggleButton.setLeftThumbColor(color);
    }

    public void setJtbRightThumbColor(int color) {
        toggleButton.setRightThumbColor(color);
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        // the listener is attached to the toggle only after a delay of 1100 ms
        toggleButton.postDelayed(() -> SwitchView.this.applyCheckedListener(checkedChangeListener), 1100L);
    }

    private void applyCheckedListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        checkedListener = checkedChangeListener;
        toggleButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // The click listener goes to the toggle, not to this frame, so taps on the frame's own
        // area outside the toggle are not delivered to it.
        toggleButton.setOnClickListener(clickListener);
    }

    public void setOnStateChangeListener(JellyToggleButton.OnStateChangeListener stateChangeListener) {
        toggleButton.setOnStateChangeListener(stateChangeListener);
    }


}
