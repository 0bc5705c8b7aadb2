/*
 * The KTV room's rules (how songs are ordered, sung and cut), shown from the rule button of the room.
 */
package com.eltalin.room.dialog;

import android.view.View;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

public class KtvRuleDialog extends CenterBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ktv_rule;
    }

    @Override
    public void bindView(View v) {
        findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());
    }
}
