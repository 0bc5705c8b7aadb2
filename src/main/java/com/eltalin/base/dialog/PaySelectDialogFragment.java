/*
 * Payment method chooser that shows the Alipay and WeChat prices passed in the arguments. Tapping
 * a method posts a call voice event and asks rechargeUBi for a payment certificate for selectId.
 * On success it opens the returned URL with a Referer header and closes. The prices and selectId
 * are saved across recreation, and the pending request is unsubscribed when the view is destroyed.
 */
package com.eltalin.base.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.R;
import com.eltalin.base.activity.WebViewActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.CallVoiceEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.recharge.PayCertificateInfo;

import util.ActivityStack;
import util.ToastUtils;

import navigation.WebNavigator;

public class PaySelectDialogFragment extends BaseDialogFragment {
    private String aliPrice;
    private String wechatPrice;
    private String selectId;
    /**
     * Defaults to "0", both here and when the argument is missing.
     */
    private String rechargeType="0";
    /**
     * Kept so onDestroyView can cancel a request that is still pending.
     */
    private AresSubscriber<PayCertificateInfo> certSubscriber;

    @Override
    public void bindView(View view) {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_ali_pay).setOnClickListener(this);
        findViewById(R.id.ll_wechat_pay).setOnClickListener(this);
        // With an empty price the layout's default text is kept.
        if (!TextUtils.isEmpty(aliPrice)) {
            ((TextView) findViewById(R.id.tv_price_ali)).setText("￥" + aliPrice);
        }
        if (!TextUtils.isEmpty(wechatPrice)) {
            ((TextView) findViewById(R.id.tv_price_wechat)).setText("￥" + wechatPrice);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }



    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pay_select;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.ll_ali_pay) {
            startPayment(R.id.ll_ali_pay);
        } else if (v.getId() == R.id.ll_wechat_pay) {
            startPayment(R.id.ll_wechat_pay);
        }
    }

    /**
     * payId is the tapped row's view id; it sets the channel code sent to the server and whether
     * the web page is closed later.
     */
    private void startPayment(int payId) {
        certSubscriber = new AresSubscriber<PayCertificateInfo>() {

            @Override
            protected void onSuccess(PayCertificateInfo safeCertificeInfo) {
                // A null certificate or URL shows an error toast and leaves the dialog open.
                if (safeCertificeInfo == null || safeCertificeInfo.getUrl() == null) {
                    ToastUtils.show("支付错误");
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("Referer", String.format("https://%1$s",getString(R.string.api_domain)));
                WebNavigator.openUrlWithHeaders(safeCertificeInfo.getUrl(), object.toJSONString());
                // For the WeChat row, after 3000 ms, the top activity is finished if it is the
                // in-app web view.
                if (payId != R.id.ll_ali_pay) {
                    mHandler.postDelayed(() -> {
                        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
                        if (currentActivity instanceof WebViewActivity) {
                            currentActivity.finish();
                        }
                    }, 3000);
                }
                dismiss();
            }
        };

        // Posted before the request, so it fires even if the request later fails.
        RxBus.getDefault().post(new CallVoiceEvent(3));
        // The Alipay row sends "7"; any other row sends "6".
        BizLayer.getInstance().getChatRoomModule().rechargeUBi(selectId, payId == R.id.ll_ali_pay ? "7" : "6",rechargeType, certSubscriber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenterCustomeStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            aliPrice = bundle.getString("aliPrice");
            wechatPrice = bundle.getString("wechatPrice");
            selectId = bundle.getString("selectId");
            // The argument default keeps rechargeType at "0" when the caller omits it.
            this.rechargeType = bundle.getString("rechargeType","0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onSuccess from running, and touching views or dismissing, after the view is gone.
        if (certSubscriber != null && !certSubscriber.isUnsubscribed()) {
            certSubscriber.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // rechargeType is not saved here; it is read again from the arguments in onCreate.
        outState.putString("aliPrice", aliPrice);
        outState.putString("wechatPrice", wechatPrice);
        outState.putString("selectId", selectId);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the argument values with the saved ones when state is restored.
            aliPrice = savedInstanceState.getString("aliPrice");
            wechatPrice = savedInstanceState.getString("wechatPrice");
            selectId = savedInstanceState.getString("selectId");
        }
    }
}
