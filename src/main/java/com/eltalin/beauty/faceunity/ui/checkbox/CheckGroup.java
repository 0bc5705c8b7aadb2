/*
 * A row of CheckBoxCompat tabs of which at most one is checked: checking one clears the others;
 * tapping the checked one again clears it (the panel folds). The listener hears the checked id, or
 * View.NO_ID when none is.
 */
package com.eltalin.beauty.faceunity.ui.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CheckGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;

    public CheckGroup(Context context) {
        this(context, null);
    }

    public CheckGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CheckBoxCompat) {
            ((CheckBoxCompat) child).setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    check(button.getId());
                } else if (button.getId() == checkedId) {
                    setChecked(View.NO_ID);
                }
            });
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedCheckBoxId() {
        return checkedId;
    }

    /** Checks the tab with this id (View.NO_ID clears all). */
    public void check(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CheckBoxCompat && child.getId() != id && ((CheckBoxCompat) child).isChecked()) {
                ((CheckBoxCompat) child).setChecked(false);
            }
        }
        View target = id == View.NO_ID ? null : findViewById(id);
        if (target instanceof CheckBoxCompat && !((CheckBoxCompat) target).isChecked()) {
            ((CheckBoxCompat) target).setChecked(true);
            return;
        }
        setChecked(id);
    }

    private void setChecked(int id) {
        if (checkedId == id) {
            return;
        }
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }
}
