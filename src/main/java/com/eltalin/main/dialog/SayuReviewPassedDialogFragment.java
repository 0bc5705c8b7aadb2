/*
 * Shows the unopened red-bag dialog after a Sayu review passes, built from a RedBagConfig passed
 * in the fragment arguments. It shows the before-receive title, amount, text and background image.
 * Tapping the background closes it and posts an event carrying the same config, so that a
 * subscriber can show the opened state.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.base.rxbus.sayu.SayuReviewPassedOpenEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

public class SayuReviewPassedDialogFragment extends CenterBaseDialogFragment {

    private RedBagConfig redBagConfig;

    @Override
    public void bindView(View v) {

        // The arguments must contain a RedBagConfig under this key; every view below reads from
        // it.
        redBagConfig
                = getArguments().getParcelable("intent_red_bag_config");
        TextView titleTv = v.findViewById(R.id.tv_title);
        TextView amountTv = v.findViewById(R.id.tv_amount);
        TextView contentTv = v.findViewById(R.id.tv_content);
        ImageView backgroundIv = v.findViewById(R.id.iv_background);
        Button closeBtn = v.findViewById(R.id.btn_close);

        titleTv.setText(redBagConfig.getBeforeReceiveTitle());
        // The amount and its unit are joined into one label, e.g. a number of 5 and a unit of "元"
        // show as "5元".
        amountTv.setText(redBagConfig.getBeforeReceiveMoneyNum() +
                redBagConfig.getBeforeReceiveMoneyUnit());
        contentTv.setText(redBagConfig.getBeforeReceiveText());
        ImageLoader.loadBackground(getActivity(), redBagConfig.getBeforeReceiveImg(), backgroundIv);

        closeBtn.setOnClickListener(v1 -> dismiss());
        // Dismisses first, then posts the event with the unchanged config, so the next dialog gets
        // the after-receive fields from the same object.
        backgroundIv.setOnClickListener(v1 -> {

            dismiss();
            RxBus.getDefault().post(new SayuReviewPassedOpenEvent(redBagConfig));
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_sayu_review_passed;
    }
}
