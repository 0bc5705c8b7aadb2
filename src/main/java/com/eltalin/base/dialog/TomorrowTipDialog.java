/*
 * Shows a full-screen tip image taken from config_4 of the WithdrawResponse.ConfigJs passed as
 * "config", and tapping the image closes the dialog. onDismiss then calls receiveWdrawCash with 0
 * and 4 and posts MainTaskEvent; the result of that call is ignored.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.imageloader.ImageLoader;

public class TomorrowTipDialog extends CenterBaseDialogFragment {
    private WithdrawResponse.ConfigJs configJs;

    @Override
    public void bindView(View v) {
        // If the arguments, the config, config_4 or its image is missing, the image view keeps its
        // layout default instead of failing.
        if(getArguments()!=null){
            configJs = (WithdrawResponse.ConfigJs) getArguments().getSerializable("config");
        }

        ImageView ivTip = findViewById(R.id.iv_tomorrow_tip);
        if(configJs!=null&&configJs.getConfig_4()!=null&&!TextUtils.isEmpty(configJs.getConfig_4().getBackImage())){
            ImageLoader.loadImage(getContext(),configJs.getConfig_4().getBackImage(),ivTip);
        }

        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_tomorrow_tip;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The empty onSuccess means the outcome is not used here, and the event below is posted
        // right away without waiting for the request.
        BizLayer.getInstance().getAccountModule().receiveWdrawCash(0, 4, new AresSubscriber() {
            @Override
            protected void onSuccess(Object t) {
            }
        });
        RxBus.getDefault().post(new MainTaskEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A semi-transparent background on a window that fills the screen makes the window
            // itself the dim layer; outside touches do not close it, but the image tap does.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88525252")));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            params.width =  WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

        }
        dialog.setCanceledOnTouchOutside(false);
    }


}
