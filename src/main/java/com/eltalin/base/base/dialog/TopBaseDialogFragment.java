package com.eltalin.base.base.dialog;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

public abstract class TopBaseDialogFragment extends BaseDialogFragment {
    @Override
    public int getGravity() {

        return Gravity.TOP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTopCustomeStyle);
    }



}
