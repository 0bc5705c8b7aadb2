/*
 * Shows a recharge offer with one tab per gift group, and each tab swaps the hint text and reward
 * list below it. The offer comes either from the "content" argument or, when "isLoadData" is true,
 * from getFirstRechargeOrDiscountInfo. Both paths store it in rechargeInfo and then call
 * setupView, which builds the tabs, selects the first one and sizes the panel from the screen
 * width. selectTab reads rechargeInfo, hintView and rewardAdapter, so it works only after
 * setupView has set them.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.FirstRechargeInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.FirstRechargeDiscountAdapter;

import navigation.RechargeNavigator;

import java.util.List;

import util.ScreenUtils;
import util.ViewAnimator;

public class FirstOrDiscountRechargeDialog extends CenterBaseDialogFragment {

    /**
     * Created in setupView. selectTab replaces its list on every tab change.
     */
    private FirstRechargeDiscountAdapter rewardAdapter;
    private TextView hintView;
    /**
     * Shared state: it is set before setupView runs and read again by every selectTab.
     */
    private FirstRechargeInfo rechargeInfo;

    @Override
    public void bindView(View v) {
        Bundle b = getArguments();
        if (b == null) {
            dismissAllowingStateLoss();
            return;
        }
        // When isLoadData is absent or false, the offer must come in the arguments, and a null
        // offer closes the dialog. Otherwise nothing is built until the request succeeds.
        if (!b.getBoolean("isLoadData", false)) {
            rechargeInfo = (FirstRechargeInfo) b.getSerializable("content");
            if (rechargeInfo == null) {
                dismissAllowingStateLoss();
            } else {
                setupView(v);
            }
        } else {
            BizLayer.getInstance().getChatRoomModule().getFirstRechargeOrDiscountInfo(new AresSubscriber<FirstRechargeInfo>() {
                @Override
                protected void onSuccess(FirstRechargeInfo result) {
                    // The dialog may have been closed before the reply came; then there is
                    // nothing to build.
                    if (!isAdded()) {
                        return;
                    }
                    rechargeInfo = result;
                    setupView(v);
                }
            });
        }
    }

    /**
     * Assigned in setupView before any tab is added, because addTitleTab and selectTab both use
     * it.
     */
    private LinearLayout titleContainer;

    /**
     * Each tab gets zero width and weight 1, so all tabs share the container width equally; three
     * tabs take a third each. The index is captured so that a click selects the matching list
     * entry.
     */
    private void addTitleTab(String title, int index) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tab.setLayoutParams(params);
        tab.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.first_recharge_content_item_title_bg, null));
        tab.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.first_recharge_content_item_title_color, null));
        tab.setOnClickListener(v -> onTabClick(index, v));
        titleContainer.addView(tab);
    }

    private void setupView(View v) {
        View clRoot = v.findViewById(R.id.cl_root);
        // Type 1 picks one background, and every other type picks the other.
        if (rechargeInfo.getType() == 1) {
            clRoot.setBackgroundResource(R.drawable.first_recharge_preferential);
        } else {
            clRoot.setBackgroundResource(R.drawable.recharge_preferential);
        }

        hintView = v.findViewById(R.id.tv_hint);
        RecyclerView rvContent = v.findViewById(R.id.rv_content);
        rvContent.setAdapter(rewardAdapter = new FirstRechargeDiscountAdapter());
        titleContainer = v.findViewById(R.id.ll_title);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.title_divider, null);
        titleContainer.setDividerDrawable(drawable);
        // Clearing first keeps the tabs from doubling if setupView runs more than once.
        titleContainer.removeAllViews();
        List<FirstRechargeInfo.PreferentialGiftInfo> list = rechargeInfo.getList();
        for (int i = 0; i < list.size(); i++) {
            addTitleTab(list.get(i).getTitle(), i);
        }
        // An empty list gets no tabs and no selection, which leaves the hint and reward list
        // empty. Without this guard, selectTab(0) would call get(0) on an empty list.
        if (!list.isEmpty()) {
            selectTab(0);
        }

        // Every size below is derived from the screen width. On a 1080 px screen the root is 982
        // wide (1080 × 0.91, truncated) and 1355 high (982 × 1.38). The hint's top margin is then
        // 392, the tab row is 746 × 97 with side margins of 116 and a top margin of 13, and the
        // list is 746 × 687.
        ViewGroup.LayoutParams rootLayoutParams = clRoot.getLayoutParams();
        int rootWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.91f);
        int rootHeight = (int) (rootWidth * 1.38f);
        rootLayoutParams.width = rootWidth;
        rootLayoutParams.height = rootHeight;
        clRoot.setLayoutParams(rootLayoutParams);

        ConstraintLayout.LayoutParams hintViewParams = (ConstraintLayout.LayoutParams) hintView.getLayoutParams();
        hintViewParams.topMargin = (int) (rootHeight * 0.29f);
        hintView.setLayoutParams(hintViewParams);

        ConstraintLayout.LayoutParams titleContainerParams = (ConstraintLayout.LayoutParams) titleContainer.getLayoutParams();
        titleContainerParams.width = (int) (rootWidth * 0.76f);
        titleContainerParams.height = (int) (rootWidth * 0.099f);
        titleContainerParams.leftMargin = (int) (rootWidth * 0.119f);
        titleContainerParams.rightMargin = (int) (rootWidth * 0.119f);
        titleContainerParams.topMargin = (int) (rootHeight * 0.01f);
        titleContainer.setLayoutParams(titleContainerParams);

        ConstraintLayout.LayoutParams rvContentParams = (ConstraintLayout.LayoutParams) rvContent.getLayoutParams();
        rvContentParams.width = (int) (rootWidth * 0.76f);
        rvContentParams.height = (int) (rootWidth * 0.7f);
        rvContentParams.leftMargin = (int) (rootWidth * 0.119f);
        rvContentParams.rightMargin = (int) (rootWidth * 0.119f);
        rvContent.setLayoutParams(rvContentParams);

        // This view is looked up through the dialog rather than through v, and its parent must be
        // a FrameLayout for the cast to hold. With a root height of 1355, its top margin becomes
        // 1300, which is 96% of the way down.
        View bottomLayout = findViewById(R.id.ll_bottom_action);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        flp.topMargin = (int) (rootHeight * 0.96);
        bottomLayout.setLayoutParams(flp);

        ImageView actionView = v.findViewById(R.id.iv_action);
        // The action image starts animating as soon as setup runs.
        ViewAnimator.getInstance().startAnimation(actionView);
        actionView.setOnClickListener(this::onActionClick);
        v.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * The tab view is not used; only its position matters.
     */
    private void onTabClick(int position, View tab) {
        selectTab(position);
    }

    private void onActionClick(View view) {
        // The value 6 is passed unchanged to RechargeNavigator, and the dialog closes right after
        // opening recharge.
        RechargeNavigator.openRecharge(6);
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * The chosen tab gets no top margin and the rest get 4 dp, so the selected tab sits higher
     * than the others. The same index then picks the entry whose top title fills the hint and
     * whose rewards fill the list. index must be within rechargeInfo's list.
     */
    private void selectTab(int index) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View tab = titleContainer.getChildAt(i);
            if (i == index) {
                tab.setSelected(true);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                layoutParams.topMargin = 0;
                tab.setLayoutParams(layoutParams);
            } else {
                tab.setSelected(false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dp2px(4.0f);
                tab.setLayoutParams(layoutParams);
            }
        }

        FirstRechargeInfo.PreferentialGiftInfo info = (FirstRechargeInfo.PreferentialGiftInfo) rechargeInfo.getList().get(index);
        hintView.setText(info.getTitleTop());
        rewardAdapter.setList(info.getRewardList());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_first_recharge;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // The attributes are read back after the dim is applied, and then gravity, full width
            // and wrapped height are set on top. The panel's own size comes from setupView.
            WindowManager.LayoutParams params1 = window.getAttributes();
            params1.gravity = getGravity();
            params1.width = WindowManager.LayoutParams.MATCH_PARENT;
            params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params1);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
