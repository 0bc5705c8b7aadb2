/*
 * Base for dialogs centred on the screen: BaseDialogFragment with centre gravity and the centred dialog
 * style. Subclasses give the layout and bindView.
 */
package com.eltalin.base.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

public abstract class CenterBaseDialogFragment extends BaseDialogFragment {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogCenterCustomeStyle);
    }

    @Override
    public void bindView(View view) {
    }
}
