/*
 * Shows one lucky-draw prize: its name, its image and a quantity, with an OK image that closes the
 * dialog. The LuckyDrawResult comes from the "data" argument; without it, the dialog closes itself
 * before any view is bound.
 */
package com.eltalin.base.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.main.LuckyDrawResult;
import com.eltalin.imageloader.ImageLoader;

public class LuckyDrawResultDialog extends CenterBaseDialogFragment {
    private LuckyDrawResult result;

    @Override
    public void bindView(View v) {
        if (getArguments() != null) {
            result = getArguments().getParcelable("data");
        }
        if (result == null) {
            // The state-loss-tolerant dismissal works even if binding happens after the host has
            // saved its state.
            dismissAllowingStateLoss();
            return;
        }
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(result.getName());

        ImageView ivGiftIcon = v.findViewById(R.id.iv_gift_icon);
        ImageLoader.loadImage(getContext(), result.getUrl(), ivGiftIcon);

        TextView tvDesc = v.findViewById(R.id.tv_desc);
        // Prefixes the count with "x", so a count of 3 shows as "x3".
        tvDesc.setText("x" + result.getNum());

        ImageView ivOk = v.findViewById(R.id.iv_ok);
        ivOk.setOnClickListener(view -> dismissAllowingStateLoss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_lucky_draw_result;
    }
}
