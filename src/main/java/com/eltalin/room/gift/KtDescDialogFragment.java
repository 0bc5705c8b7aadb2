/*
 * Shows the airdrop chooser dialog. On bind it fetches the airdrop configuration, stores the rule
 * text and builds one carousel per config entry, normal or super. The tabs switch which carousel
 * and price line is visible, and the send button posts an AirdropTypeEvent naming the chosen mode
 * before dismissing. normalMode and superMode are shared by showNormal, showSuper and
 * confirmSelection. The tab handlers show a price line only once the fetch has set normalConfig or
 * superConfig.
 */
package com.eltalin.room.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.gift.GiftKtBean;
import com.eltalin.base.network.entity.gift.GiftKtConfigBean;
import com.eltalin.room.R;
import com.eltalin.room.adapter.KtGiftAdapter;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.util.List;

import ml.c_2;

import constant.AirdropType;

import events.AirdropTypeEvent;

/**
 * 描述：空投礼物弹窗
 */

public class KtDescDialogFragment extends RoomBaseDialogFragment {
    private TextView normalTab;
    private TextView superTab;
    private TextView sendDescView;
    private DiscreteScrollView normalList;
    private DiscreteScrollView superList;
    /**
     * Newline-joined rules from the server. It stays empty until a response with at least one rule
     * arrives, and it is the text the rule dialog receives.
     */
    private String ruleText = "";
    /**
     * Both flags start false, so confirmSelection reports the normal mode unless the super tab was
     * chosen. showNormal skips its work only while normalMode is already true.
     */
    private boolean normalMode = false;
    private boolean superMode = false;

    private GiftKtConfigBean normalConfig;
    private GiftKtConfigBean superConfig;

    @Override
    public void onClick(View v) {
        // Opens the rule dialog with the current ruleText under the "kt_rule" key, which
        // KtGiftRuleFragment reads back.
        if (v.getId() == R.id.ivShowDesc) {
            Bundle ruleBundle = new Bundle();
            ruleBundle.putString("kt_rule", ruleText);
            RoomBaseDialogFragment.showDialogWithBundle(hostActivity, KtGiftRuleFragment.class, ruleBundle);
        } else if (v.getId() == R.id.tvKtNormal) {
            showNormal();
        } else if (v.getId() == R.id.tvKtSuper) {
            showSuper();
        } else if (v.getId() == R.id.ivSend) {
            confirmSelection();
        }
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.ivShowDesc).setOnClickListener(this);
        normalTab = view.findViewById(R.id.tvKtNormal);
        superTab = view.findViewById(R.id.tvKtSuper);
        sendDescView = view.findViewById(R.id.tvSendDesc);
        ImageView sendButton = view.findViewById(R.id.ivSend);
        normalList = view.findViewById(R.id.dsNormal);
        superList = view.findViewById(R.id.dsSuper);

        normalTab.setOnClickListener(this);
        superTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The fetch starts only after all views and listeners exist, because the response callback
        // writes into sendDescView and both carousels.
        getData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_kt_desc;
    }

    private void applyRuleText(List<String> rules) {
        StringBuilder builder = new StringBuilder();
        // An empty list leaves ruleText untouched. Otherwise each rule ends with a newline, so
        // ["a","b"] gives "a\nb\n".
        if (!rules.isEmpty()) {
            for (String rule : rules) {
                builder.append(rule).append("\n");
            }
            ruleText = builder.toString();
        }
    }

    private void bindConfig(GiftKtConfigBean config) {
        // Any type other than AirdropType.NORMAL's goes to the super carousel. If two entries
        // share a type, the later one replaces the earlier config and adapter.
        if (AirdropType.NORMAL.getType() == config.getType()) {
            setupNormal(config);
        } else {
            setupSuper(config);
        }
    }

    private void setupNormal(GiftKtConfigBean config) {
        normalConfig = config;
        // Trailing zeros are stripped from the price text: a price whose string form is "100.0"
        // becomes "100", giving "普通空投 100钻石/次". Only the normal setup writes the price line here,
        // so the normal price is what shows first.
        String desc = "普通空投 " + formatPrice(config.getPrice()) + "钻石/次";
        sendDescView.setText(desc);
        normalList.setOrientation(DSVOrientation.HORIZONTAL);
        normalList.setSlideOnFling(true);
        // InfiniteScrollAdapter wraps the gift adapter so the horizontal carousel loops past its
        // ends.
        normalList.setAdapter(InfiniteScrollAdapter.wrap(new KtGiftAdapter(config.getGiftList())));
        // Both carousels use the same transformer, built through c_2.a_2 with 0.7f.
        normalList.setItemTransformer(
                new c_2.a_2()
                        .b(0.7f)
                        .a()
        );
    }

    private static String formatPrice(Object price) {
        String text = String.valueOf(price);
        if (text.contains(".") && !text.contains("E")) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text;
    }

    private void setupSuper(GiftKtConfigBean config) {
        superConfig = config;
        superList.setOrientation(DSVOrientation.HORIZONTAL);
        superList.setSlideOnFling(true);
        superList.setAdapter(InfiniteScrollAdapter.wrap(new KtGiftAdapter(config.getGiftList())));
        superList.setItemTransformer(
                new c_2.a_2()
                        .b(0.7f)
                        .a()
        );
    }

    private void showNormal() {
        // The normalMode guard makes repeated taps on the normal tab do nothing.
        if (!normalMode) {
            normalList.setVisibility(View.VISIBLE);
            superList.setVisibility(View.GONE);
            normalTab.setBackgroundResource(R.drawable.bg_606_to_c16_r50);
            superTab.setBackgroundResource(R.color.transparent);
            if (normalConfig != null) {
                String desc = "普通空投 " + formatPrice(normalConfig.getPrice()) + "钻石/次";
                sendDescView.setText(desc);
            }
            normalMode = true;
            superMode = false;
        }
    }

    /**
     * Unlike showNormal, this runs on every tap and sets the same views again.
     */
    private void showSuper() {
        superList.setVisibility(View.VISIBLE);
        normalList.setVisibility(View.GONE);
        superTab.setBackgroundResource(R.drawable.bg_606_to_c16_r50);
        normalTab.setBackgroundResource(R.color.transparent);
        if (superConfig != null) {
            String desc = "超级空投 " + formatPrice(superConfig.getPrice()) + "钻石/次";
            sendDescView.setText(desc);
        }
        normalMode = false;
        superMode = true;
    }

    private void confirmSelection() {
        AirdropTypeEvent typeEvent = new AirdropTypeEvent();
        // The event carries only the display name of the mode, and superMode alone decides it.
        typeEvent.setName(superMode ? "超级空投" : "普通空投");
        RxBus.getDefault().post(typeEvent);
        // The dialog is dismissed right after posting, so the receiver handles the choice after
        // this dialog closes.
        dismiss();
    }

    private void getData() {
        BizLayer.getInstance().getGiftModule().getAirdropConfigInfo(new AresSubscriber<GiftKtBean>() {
            @Override
            protected void onSuccess(GiftKtBean data) {
                if (data != null) {
                    applyRuleText(data.getRuleText());
                    List<GiftKtConfigBean> configs = data.getConfig();
                    // Each config entry is routed by its type, so a response may fill either
                    // carousel, both, or neither.
                    if (!configs.isEmpty()) {
                        for (GiftKtConfigBean config : configs) {
                            bindConfig(config);
                        }
                    }
                }
            }

            // Errors are ignored, which leaves ruleText empty and both carousels without adapters.
            @Override
            protected void onError(int code, String msg) {
            }
        });
    }
}
