/*
 * Full-screen promotional dialog with two variants chosen by the "type" argument. Type 1 uses the
 * config_3 images with subordinate fallbacks, and type 2 uses the config_5 images with withdraw
 * fallbacks. The images come from an optional serializable WithdrawResponse.ConfigJs. Tapping the
 * button sends a receiveWdrawCash request without waiting for its result. Type 1 then shows
 * TomorrowTipDialog, type 2 posts a MainTaskEvent and may open a jump url, and both variants
 * dismiss.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.imageloader.ImageLoader;

import navigation.WebNavigator;

public class SubordinateDialog extends CenterBaseDialogFragment {
    /**
     * Defaults to 1 when there are no arguments or the key is absent. Any value other than 1 or 2
     * keeps the layout's own images and gives the button no action.
     */
    private int type;
    /**
     * Can stay null, either with no arguments or with no "config" entry. Every use checks for null
     * first.
     */
    private WithdrawResponse.ConfigJs config;
    private RelativeLayout background;
    private ImageView button;

    @Override
    public void bindView(View view) {
        if (getArguments() == null) {
            type = 1;
        } else {
            type = getArguments().getInt("type", 1);
            config = (WithdrawResponse.ConfigJs) getArguments().getSerializable("config");
        }
        button = findViewById(R.id.btn_subordinate);
        background = findViewById(R.id.rl_background);
        if (type == 1) {
            if (config != null && config.getConfig_3() != null) {
                // A remote image replaces the bundled background only after it loads. If loading
                // fails, onError does nothing, and the bundled fallback is not applied either.
                if (!TextUtils.isEmpty(config.getConfig_3().getBackImage())) {
                    ImageLoader.loadDrawable(getContext(), config.getConfig_3().getBackImage(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            background.setBackground(resource);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    background.setBackgroundResource(R.mipmap.bg_subordinate);
                }
                if (!TextUtils.isEmpty(config.getConfig_3().getButtonImage())) {
                    ImageLoader.loadDrawable(getContext(), config.getConfig_3().getButtonImage(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            // A remote button image is set as the view's background, while the
                            // bundled fallback goes in through setImageResource as the image
                            // content.
                            button.setBackground(resource);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    button.setImageResource(R.mipmap.icon_btn_subordinate);
                }
            } else {
                background.setBackgroundResource(R.mipmap.bg_subordinate);
                button.setImageResource(R.mipmap.icon_btn_subordinate);
            }
        } else if (type == 2) {
            if (config != null && config.getConfig_5() != null) {
                if (!TextUtils.isEmpty(config.getConfig_5().getBackImage())) {
                    ImageLoader.loadDrawable(getContext(), config.getConfig_5().getBackImage(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            background.setBackground(resource);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    background.setBackgroundResource(R.mipmap.bg_withdraw);
                }
                if (!TextUtils.isEmpty(config.getConfig_5().getButtonImage())) {
                    ImageLoader.loadDrawable(getContext(), config.getConfig_5().getButtonImage(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            button.setBackground(resource);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    button.setImageResource(R.mipmap.icon_btn_withdraw);
                }
            } else {
                background.setBackgroundResource(R.mipmap.bg_withdraw);
                button.setImageResource(R.mipmap.icon_btn_withdraw);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // The request result is ignored, and the next dialog opens at once without
                    // waiting for it.
                    BizLayer.getInstance().getAccountModule().receiveWdrawCash(0, 3, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                        }
                    });
                    // Uses getActivity() before dismiss(), while this fragment is still attached
                    // to its host.
                    BaseDialogFragment.showDialog(getActivity(), TomorrowTipDialog.class);
                    dismiss();
                } else if (type == 2) {
                    BizLayer.getInstance().getAccountModule().receiveWdrawCash(0, 5, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                        }
                    });
                    // Posted before the optional navigation, so listeners receive the event
                    // whether or not a jump url exists.
                    RxBus.getDefault().post(new MainTaskEvent());
                    // Navigation happens only when config_5 supplies a non-empty jump url.
                    // Otherwise the dialog just closes.
                    if (config != null && config.getConfig_5() != null && !TextUtils.isEmpty(config.getConfig_5().getJumpUrl())) {
                        WebNavigator.openWithParams(config.getConfig_5().getJumpUrl(), null);
                    }
                    dismiss();
                }

            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_subordinate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is dereferenced directly, so this depends on the dialog existing when
        // onStart runs.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A translucent gray window background combined with MATCH_PARENT width and height
            // makes the dialog cover the whole screen with a dimmed backdrop.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88525252")));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Touches outside the content do not close the dialog. Closing goes through the button.
        dialog.setCanceledOnTouchOutside(false);
    }
}
