/*
 * Base for dialogs docked to the end edge, pairing end gravity with a title-less right-side style.
 */
package com.eltalin.base.base.dialog;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

public abstract class RightBaseDialogFragment extends BaseDialogFragment {
    @Override
    public int getGravity() {
        // END follows layout direction, so the dialog docks on the left in right-to-left layouts.
        return Gravity.END;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogRightCustomStyle);
    }
}
