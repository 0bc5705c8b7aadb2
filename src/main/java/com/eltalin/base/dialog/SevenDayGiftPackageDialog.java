/*
 * Shows one day of a seven-day gift package from the Serializable "data" argument: a title image,
 * day text, a reward list, button text and a hint. The dialog closes immediately when the
 * arguments, the entity or its title icon are missing. Tapping receive reports the view to the
 * server and follows the jump described by the entity's JSON url. The dialog closes once the
 * report call finishes.
 */
package com.eltalin.base.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.R;
import com.eltalin.base.dialog.adapter.SevenDayGiftPackageAdapter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.SevenDayEntity;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.imageloader.ImageLoader;

import common.JumpHelper;

public class SevenDayGiftPackageDialog extends CenterBaseDialogFragment {

    private ImageView bgImage;
    private TextView dayTitle;
    private RecyclerView rewardList;
    private TUITextView receiveButton;
    private TextView hintText;
    private ImageView closeButton;



    /**
     * Needs the dialog's view tree, so it is called from bindView only after the argument checks
     * pass.
     */
    private void initView() {
        bgImage = findViewById(R.id.iv_bg);
        dayTitle = findViewById(R.id.tv_title_day);
        rewardList = findViewById(R.id.rv_content);
        receiveButton = findViewById(R.id.tv_receive);
        hintText = findViewById(R.id.tv_hint_text);
        closeButton = findViewById(R.id.iv_close);
    }

    /**
     * Read again inside the receive click listener, so it must stay set for the dialog's lifetime.
     */
    private SevenDayEntity dayEntity;

    @Override
    public void bindView(View view) {

        Bundle arguments = getArguments();
        if (arguments == null) {
            // The state-loss variant lets the dialog close even while the host may be saving
            // state. The return skips view binding entirely.
            dismissAllowingStateLoss();
            return;
        }
        dayEntity = (SevenDayEntity) arguments.getSerializable("data");
        // An entity without a title icon is treated like missing data, because the background
        // image comes from that icon.
        if (dayEntity == null || TextUtils.isEmpty(dayEntity.getTitleIcon())) {
            dismissAllowingStateLoss();
            return;
        }

        initView();

        ImageLoader.displayImage(getContext(), dayEntity.getTitleIcon(), bgImage);

        dayTitle.setText(dayEntity.getDayStr());

        SevenDayGiftPackageAdapter giftPackageAdapter = new SevenDayGiftPackageAdapter();
        // No layout manager is set in this method, so the reward list relies on one being provided
        // elsewhere.
        giftPackageAdapter.setList(dayEntity.getRewardList());
        rewardList.setAdapter(giftPackageAdapter);
        receiveButton.setText(dayEntity.getButtonText());
        hintText.setText(dayEntity.getUnder());
        receiveButton.setOnClickListener(v -> {
            // The report is sent with the entity's type. Dismissal waits for onFinallyEnd instead
            // of happening on the click itself.
            BizLayer.getInstance().getSayuModule().uploadSevenDayGiftPackageLook(dayEntity.getType(), new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object data) {
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    dismissAllowingStateLoss();
                }
            });

            // The jump runs right away, without waiting for the report. A url that fails to parse
            // as JSON is only printed, and the dialog still closes through the report callback.
            try {
                JumpHelper.jumpByJson(JSON.parseObject(dayEntity.getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        closeButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });


    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_seven_day_gift_package;
    }
}
