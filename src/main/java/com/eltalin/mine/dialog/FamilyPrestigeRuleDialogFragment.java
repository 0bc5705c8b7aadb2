/*
 * Shows the family prestige rule text and, for members who are not tourists, the family's total
 * and weekly prestige. bindView reads everything from arguments and hides the value row for
 * tourists.
 */
package com.eltalin.mine.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

public class FamilyPrestigeRuleDialogFragment extends CenterBaseDialogFragment {

    private boolean isShown = false;

    private String content;
    private int totalPrestige;
    private int weekPrestige;
    private boolean isTourist;

    @Override
    public void bindView(View view) {
         if (getArguments() != null){
             content = getArguments().getString("content");
             totalPrestige = getArguments().getInt("totalPrestige");
             weekPrestige = getArguments().getInt("weekPrestige");
             // A missing "isTourist" key counts as tourist. With no arguments at all, though, the
             // field keeps its default false, so the row shows with total 0 and week 0.
             isTourist = getArguments().getBoolean("isTourist", true);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> dismiss());
        TextView tv_content = view.findViewById(R.id.tv_content);
        View llPrestigeValue = view.findViewById(R.id.llPrestigeValue);
        TextView tvPrestigeTotal = view.findViewById(R.id.tvPrestigeTotal);
        TextView tvPrestigeWeek = view.findViewById(R.id.tvPrestigeWeek);

        llPrestigeValue.setVisibility(isTourist ? View.GONE : View.VISIBLE);
        if(!isTourist){
          // Labels are joined with two spaces before the number, for example "家族总威望值  1200".
          tvPrestigeTotal.setText("家族总威望值  "+totalPrestige);
          tvPrestigeWeek.setText("家族本周威望  "+weekPrestige);
        }
        // The empty-string prefix makes the argument a String before it reaches setText.
        tv_content.setText("" + content);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_family_prestige_rule;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }



}
