/*
 * Shows a gift dialog from the "intent_content" argument: title, amount, currency and button text
 * over a remote background. Tapping the button follows the entity's Android jump, and either
 * button closes the dialog.
 */
package com.eltalin.base.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.SystemGiftDialogEntity;
import com.eltalin.imageloader.ImageLoader;

import common.JumpHelper;

/**
 * SystemGiftDailogFragment
 *
 * @Description: 系统刷礼物弹框
 */
public class SystemGiftDailogFragment extends CenterBaseDialogFragment {

    private SystemGiftDialogEntity giftEntity;
    private ImageView backgroundImage;

    @Override
    public void bindView(View view) {
        // Every failure in setup is swallowed, such as missing arguments or a null entity. The
        // view was already made invisible, so a failed setup leaves nothing visible.
        try {
            // Hidden first so the texts never show without their background.
            view.setVisibility(View.INVISIBLE);
            giftEntity = (SystemGiftDialogEntity) getArguments().getSerializable("intent_content");
            TextView title = view.findViewById(R.id.tv_title);
            TextView button = view.findViewById(R.id.tv_button);
            TextView currency = view.findViewById(R.id.tv_currency);
            TextView money = view.findViewById(R.id.tv_money);
            backgroundImage = view.findViewById(R.id.iv_background);
            View buttonView = view.findViewById(R.id.fl_button);
            View closeView = view.findViewById(R.id.btn_close);

            title.setText(giftEntity.getTitle());
            money.setText(giftEntity.getMoney());
            currency.setText(giftEntity.getCurrency());
            button.setText(giftEntity.getButtonTip());

            // The dialog stays hidden until its background image has loaded
            ImageLoader.loadDrawable(mActivity, giftEntity.getBackground(), new ImageLoader.LoadCallback() {
                @Override
                public void onResourceReady(@NonNull Drawable resource) {
                    view.setVisibility(View.VISIBLE);
                    backgroundImage.setImageDrawable(resource);
                }

                // When the background fails to load, the content stays invisible.
                @Override
                public void onError() {
                }
            });

            buttonView.setOnClickListener(v -> {
                // The jump runs before dismiss, using the entity captured at bind time.
                JumpHelper.jump(giftEntity.getAndroidJump());
                dismiss();
            });

            closeView.setOnClickListener(v -> {
                dismiss();
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_system_gift;
    }
}
