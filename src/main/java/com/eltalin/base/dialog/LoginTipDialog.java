/*
 * Shows a modal consent prompt whose title comes from the "intent_content" argument and whose two
 * paragraphs contain tappable policy and agreement links. bindView stores "mode" first, then
 * setupAgreementText builds the styled text and sets up the buttons based on that mode, so the
 * mode must be read before the text is set up. Each button choice dismisses the dialog and then
 * reports to the LoginTipListener passed to setListener. Link taps only report and leave the
 * dialog open. Back presses, outside taps and cancel are all blocked, so a button is the only way
 * out.
 */
package com.eltalin.base.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.language.AppLanguageUtils;

public class LoginTipDialog extends BaseDialogFragment {

    /**
     * May stay null; every callback checks it first, so the buttons still dismiss the dialog when
     * no listener is set.
     */
    private LoginTipListener listener;
    /**
     * Read from arguments in bindView; a missing "mode" key yields 0, the Bundle default for
     * getInt.
     */
    private int mode;

    private void setupAgreementText(View view) {
        TextView contentTv1 = view.findViewById(R.id.content_tv1);
        TextView contentTv2 = view.findViewById(R.id.content_tv2);
        SpannableString span = new SpannableString(AppLanguageUtils.format("感谢您信任并使用本软件！我们依据最新的法律法规及监管政策要求，更新了"));
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#6D7278")), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv1.append(span);

        SpannableString span3 = new SpannableString(AppLanguageUtils.format("《隐私权政策》"));
        // The callback does not dismiss, so the user comes back to the prompt after viewing the
        // document.
        span3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onPrivacyClick();
                }
            }

            // Runs after super applies the standard link paint, replacing its colour and removing
            // the underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF415E"));
                ds.setUnderlineText(false);
            }
        }, 0, span3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv1.append(span3);

        SpannableString span2 = new SpannableString("及");
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#6D7278")), 0, span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv1.append(span2);

        SpannableString span4 = new SpannableString(AppLanguageUtils.format("《用户许可协议》"));
        span4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onUserAgreementClick();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF415E"));
                ds.setUnderlineText(false);
            }
        }, 0, span4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv1.append(span4);
        SpannableString span5 = new SpannableString(AppLanguageUtils.format("，特此向您推送本提示。"));
        span5.setSpan(new ForegroundColorSpan(Color.parseColor("#6D7278")), 0, span5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv1.append(span5);
        // Without LinkMovementMethod the text view would ignore taps on the ClickableSpans.
        contentTv1.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString span6 = new SpannableString(AppLanguageUtils.format("请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本软件相关产品或服务，点击同意即代表您已阅读并同意"));
        span6.setSpan(new ForegroundColorSpan(Color.parseColor("#6D7278")), 0, span6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv2.append(span6);
        // The same link and joiner pieces are reused in the second paragraph, so links in both
        // paragraphs call the same listener methods.
        contentTv2.append(span3);
        contentTv2.append(span2);
        contentTv2.append(span4);
        SpannableString span7 = new SpannableString(AppLanguageUtils.format("，如果您不同意，将可能影响使用本软件的产品和服务。"));
        span7.setSpan(new ForegroundColorSpan(Color.parseColor("#6D7278")), 0, span7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv2.append(span7);
        contentTv2.setMovementMethod(LinkMovementMethod.getInstance());

        TextView cancelTV = view.findViewById(R.id.cancel_tv);
        Button submitTV = view.findViewById(R.id.submit_tv);
        View submitVisitorTV = view.findViewById(R.id.submit_tv_visitor);

        // Modes 0, 1 and 2 all hide the visitor button; any other mode leaves it visible with the
        // layout's default cancel text. Mode 1 uses the short disagree label, while 0 and 2 use
        // the label that also mentions leaving the app.
        if (mode == 1) {
            submitVisitorTV.setVisibility(View.GONE);
            cancelTV.setText("不同意");
        } else if (mode == 0) {
            submitVisitorTV.setVisibility(View.GONE);
            cancelTV.setText("不同意，退出应用");
        }else if (mode == 2){
            submitVisitorTV.setVisibility(View.GONE);
            cancelTV.setText("不同意，退出应用");
        }

        // Dismisses first, then reports onVisitorAgree.
        submitVisitorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null){
                    listener.onVisitorAgree();
                }
            }
        });

        cancelTV.setOnClickListener(this::onDisagreeClick);
        submitTV.setOnClickListener(this::onAgreeClick);
        cancelTV.setOnClickListener(this::onExitClick);

    }

    private void onDisagreeClick(View view) {
        dismiss();
    }

    /**
     * The dialog is asked to close before onAgree runs, so the listener can open other screens
     * without this prompt on top.
     */
    private void onAgreeClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAgree();
        }
    }
    /**
     * Handles taps on the cancel text: it dismisses, then reports onDisagree.
     */
    private void onExitClick(View view){
        dismiss();
        if (listener != null) {
            listener.onDisagree();
        }
    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View v) {
        // Must be assigned before setupAgreementText is called at the end of this method, because
        // that method branches on it.
        mode = getArguments().getInt("mode");
        TextView titleTV = (TextView) v.findViewById(R.id.title_tv);
        String content = getArguments().getString("intent_content");
        titleTV.setText(content);
        // Returning true for every back-key event, both down and up, consumes it, so back never
        // closes the prompt; other keys fall through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        setupAgreementText(v);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_login_hint_tip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogCenterCustomeStyle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is available by onStart, so the cancel flags are set here; together with the
        // key listener, only the buttons can close the prompt.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

    }

    /**
     * The choice callbacks arrive after the dialog has been dismissed; the two link callbacks
     * arrive while it is still showing.
     */
    public interface LoginTipListener {
        void onAgree();
        void onDisagree();
        void onVisitorAgree();

        void onPrivacyClick();

        void onUserAgreementClick();

    }
}
