/*
 * Base for dialogs anchored to the bottom edge, pairing bottom gravity with a title-less bottom
 * style.
 */
package com.eltalin.base.base.dialog;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

public abstract class BottomBaseDialogFragment extends BaseDialogFragment {

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, hence its place in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomCustomStyle_1);
    }



}
