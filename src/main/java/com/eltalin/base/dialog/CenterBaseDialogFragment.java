/*
 * Base for dialogs in the middle of the screen, without a title.
 */
package com.eltalin.base.dialog;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.base.BaseDialogFragment;

public abstract class CenterBaseDialogFragment extends BaseDialogFragment {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
}
