/*
 * Shows the opened red-bag dialog. It fills the unit, amount, text and background from the
 * after-receive fields of the RedBagConfig found in its arguments. Unlike the unopened dialog, the
 * unit and amount go in separate views, and only the close button does anything.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

public class SayuReviewPassedOpenDialogFragment extends CenterBaseDialogFragment {

    @Override
    public void bindView(View v) {

        // Reads the same argument key as the unopened dialog, so it expects the config that was
        // passed along there.
        RedBagConfig redBagConfig
                = getArguments().getParcelable("intent_red_bag_config");

        TextView unitTv = v.findViewById(R.id.tv_unit);
        TextView amountTv = v.findViewById(R.id.tv_amount);
        TextView contentTv = v.findViewById(R.id.tv_content);
        ImageView backgroundIv = v.findViewById(R.id.iv_background);
        Button closeBtn = v.findViewById(R.id.btn_close);

        unitTv.setText(redBagConfig.getAfterReceiveMoneyUnit());
        amountTv.setText(redBagConfig.getAfterReceiveMoneyNum());
        contentTv.setText(redBagConfig.getAfterReceiveText());
        ImageLoader.loadBackground(getActivity(), redBagConfig.getAfterReceiveImg(), backgroundIv);

        // Closing only dismisses; the background image has no listener here.
        closeBtn.setOnClickListener(v1 -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_sayu_review_passed_open;
    }
}
