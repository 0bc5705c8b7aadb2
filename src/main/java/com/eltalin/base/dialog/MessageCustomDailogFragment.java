/*
 * Shows a server-defined message: a title, a body with one keyword enlarged and recoloured, and an
 * action button that routes through JumpHelper to the model's Android jump target. A close control
 * appears only when the app config has realPersonShow set to true. All binding sits inside one try
 * block with an empty catch, so any failure leaves the views only partly set up.
 */
package com.eltalin.base.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.message.ShowMesssageAlertModel;

import common.JumpHelper;

import core.AppConfigManager;

public class MessageCustomDailogFragment extends CenterBaseDialogFragment {

    private ShowMesssageAlertModel model;

    @Override
    public void bindView(View v) {
        try {
            model = (ShowMesssageAlertModel) getArguments().getSerializable("intent_show_dialog_model");
            TextView titleTV = (TextView) v.findViewById(R.id.tv_title);
            TextView contentTV = (TextView) v.findViewById(R.id.tv_content);
            View closeView = v.findViewById(R.id.btn_close);
            TextView button = v.findViewById(R.id.tv_button);
            titleTV.setText(model.getTitle());
            JSONObject jsonObject = (JSONObject) com.alibaba.fastjson.JSON.toJSON(AppConfigManager.getInstance().getConfig());
            if(jsonObject!=null && jsonObject.getBoolean("realPersonShow")){
                closeView.setVisibility(View.VISIBLE);
            }else{
                closeView.setVisibility(View.GONE);
            }
            String keyWord = model.getLightContent();
            // indexOf finds the first occurrence; for example, content "abc123def" with keyword
            // "123" gives keyStart 3 and spans covering 3..6. If the keyword is absent, keyStart
            // is -1 and the spans are skipped, so the content is shown without highlighting.
            int keyStart = model.getContent().indexOf(keyWord);

            SpannableString stringBuilder = new SpannableString(model.getContent());
            // Passing true as the second argument means 20 is in density-independent pixels.
            if (keyStart >= 0) {
                stringBuilder.setSpan(new AbsoluteSizeSpan(20,true),keyStart,keyStart+keyWord.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6550")),keyStart,keyStart+keyWord.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            contentTV.setText(stringBuilder);
            button.setText(model.getButtonContent());
            // Jumps first, then dismisses.
            button.setOnClickListener(v1 -> {
                JumpHelper.jump(model.getAndroidJump());
                dismiss();
            });
            closeView.setOnClickListener(v1 -> dismiss());
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_message_custom;
    }


}
