/*
 * Bottom sheet where the user picks a voice call or a video call. Its arguments carry a
 * CallSelectModel that decides which options appear and whether each is locked, plus optional
 * SayuCallPriceiOS label text. Tapping an option dismisses the sheet and then calls the listener
 * set through setOnSelectCustomListener. Cancel only dismisses, and the agreement link opens the
 * user protocol page.
 */
package com.eltalin.call.agore.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dp.call.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.call.SayuCallPriceiOS;

import helper.RangeUtil;

import java.io.Serializable;

import settings.MenuIndexResolver;

import navigation.WebNavigator;

public class CallSelectCustomDialog extends BottomBaseDialogFragment {

    private OnSelectCustomListener listener;
    public static final String PARAMS_MODEL = "params_model";

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_call_select_custom;
    }

    @Override
    public void bindView(View v) {
        View linearVoice = v.findViewById(R.id.linearVoice);
        View linearVideo = v.findViewById(R.id.linearVideo);
        View ivVoiceLock = v.findViewById(R.id.ivVoiceLock);
        View ivVideoLock = v.findViewById(R.id.ivVideoLock);
        View ivVoiceIcon = v.findViewById(R.id.ivVoiceIcon);
        View ivVideoIcon = v.findViewById(R.id.ivVideoIcon);
        TextView tvVideo = v.findViewById(R.id.tv_video);
        TextView tvVoice = v.findViewById(R.id.tv_voice);
        Bundle bundle = getArguments();
        // The arguments and the model under PARAMS_MODEL must both be present. bindView reads the
        // model's fields later without a null check.
        CallSelectModel model = (CallSelectModel) bundle.getSerializable(PARAMS_MODEL);
        SayuCallPriceiOS sayuCallPrice = (SayuCallPriceiOS) bundle.getSerializable("textConfig");
        // "textConfig" is optional. Without it, both labels keep their layout text.
        if (null!=sayuCallPrice){
            if(!TextUtils.isEmpty(sayuCallPrice.getC())){
                SpannableString spannableString = new SpannableString(sayuCallPrice.getC());
                // The white span covers the leading run of getC whose length equals getVideoText's
                // length, and only when the full text is strictly longer. For example, video text
                // "abc" with full text "abc 5/min" colors the first 3 characters.
                if (RangeUtil.isInRange(0,sayuCallPrice.getVideoText().length()) && ( spannableString.length() > sayuCallPrice.getVideoText().length())) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, sayuCallPrice.getVideoText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvVideo.setText(spannableString);
            }
            // The default-text flag replaces the video label whenever textConfig exists, even if
            // getC is empty. The voice override below applies only when getA is non-empty.
            if (MenuIndexResolver.isDefaultText()){
                tvVideo.setText("视频聊天");
            }
            if(!TextUtils.isEmpty(sayuCallPrice.getA())){
                SpannableString spannableString = new SpannableString(sayuCallPrice.getA());
                if (RangeUtil.isInRange(0,sayuCallPrice.getVoiceText().length()) && ( spannableString.length() > sayuCallPrice.getVoiceText().length())) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, sayuCallPrice.getVoiceText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvVoice.setText(spannableString);
                if (MenuIndexResolver.isDefaultText()){
                    tvVoice.setText("语音聊天");
                }
            }
        }

        linearVoice.setVisibility(model.isShowVoice ? View.VISIBLE : View.GONE);
        linearVideo.setVisibility(model.isShowVideo ? View.VISIBLE : View.GONE);
        ivVoiceLock.setVisibility(model.isLockVoice ? View.VISIBLE : View.GONE);
        ivVideoLock.setVisibility(model.isLockVideo ? View.VISIBLE : View.GONE);
        // For each option, the lock image and the normal icon are opposites, so exactly one of
        // them shows.
        ivVoiceIcon.setVisibility(model.isLockVoice ? View.GONE : View.VISIBLE);
        ivVideoIcon.setVisibility(model.isLockVideo ? View.GONE : View.VISIBLE);

        linearVoice.setOnClickListener(v1 -> {
            // The sheet closes before the callback runs. With no listener set, the tap only closes
            // the sheet.
            dismiss();
            if (null != listener) {
                listener.selectVoice();
            }
        });

        linearVideo.setOnClickListener(v12 -> {
            dismiss();
            if (null != listener) {
                listener.selectVideo();
            }
        });

        v.findViewById(R.id.cancel_tv).setOnClickListener(v13 -> dismiss());

        // The page address is the user_protocol_url string formatted with the api_domain string.
        v.findViewById(R.id.tv_agreement).setOnClickListener(v13 -> WebNavigator.open(String.format(getString(R.string.user_protocol_url), getString(R.string.api_domain))));
    }

    public void setOnSelectCustomListener(OnSelectCustomListener listener) {
        this.listener = listener;
    }

    public interface OnSelectCustomListener {
        void selectVoice();

        void selectVideo();
    }

    /**
     * Passed through the arguments as a Serializable under PARAMS_MODEL. bindView reads only the
     * four boolean flags.
     */
    public static class CallSelectModel implements Serializable {
        public boolean isShowVideo;
        public boolean isShowVoice;
        public boolean isLockVideo;
        public boolean isLockVoice;
        public String videoChar;
        public String voiceChar;
    }

}
