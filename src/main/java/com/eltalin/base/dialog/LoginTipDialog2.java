/*
 * Adds a consent line under the inherited dialog content, built from a plain prefix, a
 * user-agreement link, a joiner, a privacy-policy link and a plain suffix. These pieces are
 * appended in that order into one SpannableStringBuilder. Each link opens a web page whose address
 * is a string-resource template with the api_domain resource substituted into it. onStart blocks
 * cancelling by back press or outside tap.
 */
package com.eltalin.base.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.language.AppLanguageUtils;

import navigation.WebNavigator;

public class LoginTipDialog2 extends DefaultDialogFragment {

    @Override
    public void bindView(View view) {
        // The inherited binding runs first, before subContentView is made visible and given the
        // consent text.
        super.bindView(view);
        subContentView.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder=new SpannableStringBuilder();
        SpannableString protockName=new SpannableString(AppLanguageUtils.format("查看并同意"));
        protockName.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, protockName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString protockName1=new SpannableString(AppLanguageUtils.format("《用户协议》"));
        protockName1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // String.format inserts the api_domain resource into the template's format
                // specifier, and WebNavigator opens the resulting address.
                WebNavigator.openUrl(String.format(getString(R.string.user_protocol_url), getString(R.string.api_domain)));
            }

            // Link pieces use their own colour and no underline instead of the default link paint.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6550"));
                ds.setUnderlineText(false);
            }
        }, 0, protockName1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString protockName2=new SpannableString(AppLanguageUtils.format("和"));
        protockName2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, protockName2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString protockName3=new SpannableString(AppLanguageUtils.format("《隐私政策》"));
        protockName3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebNavigator.openUrl(String.format(getString(R.string.user_privacy_url), getString(R.string.api_domain)));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6550"));
                ds.setUnderlineText(false);
            }
        }, 0, protockName3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString protockName4=new SpannableString(AppLanguageUtils.format("就可以使用"));
        protockName4.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, protockName4.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The append order fixes the reading order of the sentence; each piece keeps the spans set
        // on it above.
        builder.append(protockName);
        builder.append(protockName1);
        builder.append(protockName2);
        builder.append(protockName3);
        builder.append(protockName4);

        // Needed so the ClickableSpans receive taps.
        subContentView.setMovementMethod(LinkMovementMethod.getInstance());

        subContentView.setText(builder);

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is available by onStart, so from here the dialog can only be closed by code
        // that dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
