/*
 * Generic confirm dialog set up entirely from Bundle arguments. It shows a title, plain content or
 * one of two styled content variants, optional sub-content, a close icon, and cancel/submit
 * buttons whose taps go to a CancelSubmitListener. bindView reads every argument and picks the
 * content variant. It can also start a countdown on the submit button that dismisses the dialog
 * when it ends, and it routes all three buttons to onClick. onStart sets the size and a
 * transparent background, and when cancelModel is false it blocks both outside-touch and back-key
 * cancel.
 */
package com.eltalin.base.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.language.AppLanguageUtils;

public class DefaultDialogFragment extends CenterBaseDialogFragment {


    /**
     * Created only when both submit text and a non-zero expiry are given. onDestroy cancels it, so
     * its callbacks stop once the fragment is gone.
     */
    private CountDownTimer countDownTimer;

    private TextView submitView;

    private CancelSubmitListener actionListener;

    /**
     * Called when the highlighted span in the reward-style content is tapped. It may stay null,
     * and then the tap does nothing.
     */
    private LinkClickListener linkListener;

    protected TextView subContentView;

    //DefaultDialogFragment 的弹窗 ，是否可以点击空白区域取消
    private boolean cancelModel = true;


    public void setActionListener(CancelSubmitListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLinkListener(LinkClickListener linkListener){
        this.linkListener = linkListener;
    }

    @Override
    public void bindView(View view) {
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }

        Bundle bundle = getArguments();
        String content = bundle.getString("intent_content");
        String title = bundle.getString("intent_title");
        String cancelText = bundle.getString("intent_cancel");
        final String submitText = bundle.getString("intent_submit");
        String subContentText =  bundle.getString("intent_sub_content");
        String highlightText =  bundle.getString("intent_highlight_text");
        String rewardText =  bundle.getString("intent_reward_desc");
        String guardText = bundle.getString("intent_guard_desc");
        String guardNumberText = bundle.getString("intent_guard_number");
        // Content is bold unless "content_bold" is false, and cancelModel stays true unless
        // "intent_cancel_model" is false. Int arguments that are missing read as 0.
        boolean isContentBold = bundle.getBoolean("content_bold",true);
        int minutes =  bundle.getInt("intent_minutes");
        int highlightColor = bundle.getInt("intent_highlight_color");
        int expired = bundle.getInt("intent_expired");
        boolean showClose = bundle.getBoolean("intent_show_close");
        cancelModel = bundle.getBoolean("intent_cancel_model",true);

        TextView contentView = (TextView) view.findViewById(R.id.content_tv);
        contentView.getPaint().setFakeBoldText(isContentBold);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_tv);
        submitView = (TextView) view.findViewById(R.id.submint_tv);
        subContentView = (TextView) view.findViewById(R.id.content_sub_tv);
        ImageView closeView  = view.findViewById(R.id.iv_close);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentSpannableView = view.findViewById(R.id.content_tv_spannable);
        if(showClose){
            closeView.setVisibility(View.VISIBLE);
        }else {
            closeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subContentText)){
            subContentView.setVisibility(View.VISIBLE);
            subContentView.setText(subContentText);
        }
        // Only one content variant is used, tried in this order: plain content, then the reward
        // text (which needs a non-zero minutes value), then the guard text with its number. If
        // none applies, both content views keep their layout state.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(AppLanguageUtils.format(content));
            contentSpannableView.setVisibility(View.GONE);
        } else if(!TextUtils.isEmpty(rewardText) && minutes != 0){
            // Builds the reward sentence from the minutes, the reward text and the trailing
            // highlight text. For example, minutes 5 and reward "X" produce a sentence containing
            // "5分钟" and "X", and both are bolded below.
            String mContent = "再玩聊天室 " + minutes + "分钟 就可以获得"+rewardText+"，确认退出吗 "+highlightText;
            SpannableString text = new SpannableString(AppLanguageUtils.format(mContent));
            // Each span covers the first occurrence of its text in mContent.
            final int highlightIndexStart = mContent.indexOf(highlightText);
            final int minutesStart = mContent.indexOf(minutes + "分钟");
            final int rewardStart = mContent.indexOf(rewardText);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(linkListener != null){
                        linkListener.onLinkClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highlightColor);
                    // The clickable span is drawn in the highlight color from the arguments, with
                    // no underline. Taps reach onClick only because LinkMovementMethod is set on
                    // the view below.
                    ds.setUnderlineText(false);//去除下划线
                }
            }, highlightIndexStart, highlightIndexStart + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD),minutesStart, minutesStart + (minutes + "分钟").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD),rewardStart,rewardStart + rewardText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpannableView.setMovementMethod(LinkMovementMethod.getInstance());
            contentSpannableView.setText(text);
            contentSpannableView.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(guardText) && !TextUtils.isEmpty(guardNumberText)){
            SpannableString text = new SpannableString(guardText);
            // Only the first occurrence of the guard number inside the guard text gets the color.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4461")),guardText.indexOf(guardNumberText),guardText.indexOf(guardNumberText) + guardNumberText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpannableView.setText(text);
            contentSpannableView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(submitText)) {
            if(expired != 0){
                // expired is in seconds: a value of 10 gives a 10000 ms timer that ticks every
                // 1000 ms. The button shows the submit text plus the remaining whole seconds and
                // an "s". When the timer finishes it dismisses the dialog without calling
                // selectSubmit.
                countDownTimer = new CountDownTimer(expired * 1000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        submitView.setText(submitText + " " + millisUntilFinished/1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        DefaultDialogFragment.this.dismissAllowingStateLoss();
                    }
                };
                countDownTimer.start();
            } else {
                submitView.setText(submitText);
            }
        }


        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_default;
    }

    @Override
    public void onClick(View v) {
        // Cancel and submit both report to the listener before dismissing. The close icon
        // dismisses without any callback.
        super.onClick(v);
        if (v.getId() == R.id.cancel_tv) {
            if (actionListener != null) actionListener.selectCancel();

            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.submint_tv) {
            if (actionListener != null) actionListener.selectSubmit();
            dismissAllowingStateLoss();
        }else if(v.getId() == R.id.iv_close){
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before the fragment is destroyed, so a later onFinish cannot call
        // dismiss on it.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A fully transparent background is set before the window is sized to the dp_290
            // dimension in pixels, with wrap-content height.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            int  width = (int)(getResources().getDimension(R.dimen.dp_290));
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Only the false case is applied here. When cancelModel is true, the cancel behavior set
        // up elsewhere is left as it is.
        if(!cancelModel){
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    public interface CancelSubmitListener {
        void selectCancel();

        void selectSubmit();
    }

    public interface LinkClickListener {
        void onLinkClick();
    }

}
