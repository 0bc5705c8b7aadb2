/*
 * Agreement checkbox row with underlined links to the user protocol and the privacy policy. Its
 * checked state lives in the icon's selected flag, and the static agreed mirrors it so that later
 * instances can restore it. onChooseClick and setChooseStatus keep the flag, agreed and the icon
 * image in step. Only onChooseClick notifies the listener. getChooseStatus also vibrates and shows
 * a toast when the box is unchecked, and cancelVibrate stops that vibration.
 */
package com.eltalin.account.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.account.R;

import df.RegionHelper;

import util.ToastUtils;

import navigation.WebNavigator;

public class AgreeMentLayout extends LinearLayout {
    /**
     * Static, so it is shared by every instance and outlives any one view; new non-overseas
     * instances start from this value.
     */
    public static boolean agreed;
    private ImageView chooseIcon;
    private LinearLayout agreementLayout;
    private TextView agreementText;
    private CheckedChangeListener checkedListener;
    private Vibrator vibrator;
    private Context context;

    public AgreeMentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.agreement_layout, this, true);

        chooseIcon = (ImageView) root.findViewById(R.id.iv_choose);
        agreementLayout = (LinearLayout) root.findViewById(R.id.ll_one_key_login_xieyi);
        agreementText = (TextView) root.findViewById(R.id.tv_one_key_login_xieyi);

        // In an overseas region the box always starts unchecked, whatever was agreed before.
        if (RegionHelper.isOverseasRegion(getContext())) {
            chooseIcon.setSelected(false);
        } else {
            chooseIcon.setSelected(agreed);
        }
        updateChooseIcon();
        chooseIcon.setOnClickListener(this::onChooseClick);

        TextView textYhxy = root.findViewById(R.id.tv_yonghuxieyi);
        TextView textYsxy = root.findViewById(R.id.tv_yinsi_zhengce);
        textYhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textYhxy.getPaint().setAntiAlias(true);
        textYsxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textYsxy.getPaint().setAntiAlias(true);
        textYhxy.setOnClickListener(this::onUserProtocolClick);
        textYsxy.setOnClickListener(this::onPrivacyClick);
    }

    private void onChooseClick(View view) {
        chooseIcon.setSelected(!chooseIcon.isSelected());
        agreed = chooseIcon.isSelected();
        updateChooseIcon();
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(chooseIcon.isSelected());
        }
    }

    private void onUserProtocolClick(View view) {
        // The protocol URL resource is a format string, and the API domain resource is put into
        // it.
        String url = String.format(getString(R.string.user_protocol_url), getString(R.string.api_domain));
        WebNavigator.openUrl(url);
    }

    private void onPrivacyClick(View view) {
        String url = String.format(getString(R.string.user_privacy_url), getString(R.string.api_domain));
        WebNavigator.openUrl(url);
    }

    private void updateChooseIcon() {
        chooseIcon.setImageResource(chooseIcon.isSelected() ? R.mipmap.login_to_choose : R.mipmap.login_not_to_choose);
    }

    public void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Unlike getChooseStatusNoTip, this vibrates and shows a toast when the box is unchecked, so
     * it is meant to be called when the user tries to proceed.
     */
    public boolean getChooseStatus() {
        if (!chooseIcon.isSelected()) {
            vibrate(getContext());
            ToastUtils.showToast("必须阅读并同意用户协议和隐私协议", true, Gravity.BOTTOM);
        }
        return chooseIcon.isSelected();
    }

    public boolean getChooseStatusNoTip() {
        return chooseIcon.isSelected();
    }

    public ImageView getIvChoose() {
        return chooseIcon;
    }

    public CheckedChangeListener getOnCheckedChangeListener() {
        return checkedListener;
    }

    /**
     * Obtains the Vibrator lazily from the application context and reuses it. Each call vibrates
     * for 300 ms.
     */
    public void vibrate(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(context.getApplicationContext().VIBRATOR_SERVICE);
        }
        vibrator.vibrate(300);
    }

    /**
     * Updates the static agreed and the icon but does not call the CheckedChangeListener.
     */
    public void setChooseStatus(boolean chosen) {
        agreed = chosen;
        chooseIcon.setSelected(chosen);
        updateChooseIcon();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener onCheckedChangeListener) {
        checkedListener = onCheckedChangeListener;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
