/*
 * Shows the airdrop rule text passed in by the chooser dialog under "kt_rule", and closes itself
 * from the back button.
 */
package com.eltalin.room.gift;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.room.R;

/**
 * 描述：空投规则
 */

public class KtGiftRuleFragment extends RoomBaseDialogFragment {
    private String ruleText = "";

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.ivBack).setOnClickListener(v -> dismiss());
        // Without arguments the field keeps its empty default, so the text view shows nothing.
        if (getArguments() != null) {
            ruleText = getArguments().getString("kt_rule");
        }
        TextView textView = view.findViewById(R.id.tvRule);
        textView.setText(ruleText);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_kt_rule;
    }
}
