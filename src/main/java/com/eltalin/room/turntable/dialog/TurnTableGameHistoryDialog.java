/*
 * Shows a centered dialog with two history pages, received and sent, inside a view pager that
 * cannot be swiped, so the page changes only through the two tab labels. bindView clears the
 * window background and wires up the views. onStart then sets the width to the screen width less
 * 40dp, dims the screen behind the dialog by half, and stops taps outside from closing it. Each
 * tab handler restyles both labels to show which one is selected and moves the pager to its page.
 */
package com.eltalin.room.turntable.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.commonwidget.viewpager.NoScrollViewPager;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.room.R;
import com.eltalin.room.turntable.fragment.TurnTableGameHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class TurnTableGameHistoryDialog extends BaseDialogFragment {

    private NoScrollViewPager viewPager;

    private TextView getHistoryTab;
    private TextView sendHistoryTab;


    /**
     * Page order matters: index 0 holds the fragment with type 2 and index 1 holds the one with
     * type 1, which matches setCurrentItem(0) in the get tab and setCurrentItem(1) in the send
     * tab. The type must be set before the fragment builds its views, because its adapter reads
     * the type at that point.
     */
    private List<Fragment> createFragments() {
        TurnTableGameHistoryFragment turnTableGameHistoryFragment = new TurnTableGameHistoryFragment();
        turnTableGameHistoryFragment.setHistoryType(2);
        TurnTableGameHistoryFragment sendOutHistoryFragment = new TurnTableGameHistoryFragment();
        sendOutHistoryFragment.setHistoryType(1);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(turnTableGameHistoryFragment);
        fragments.add(sendOutHistoryFragment);
        return fragments;
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.vp_main);
        // With swiping off, the pager can only move through the tab handlers, so the tab styles
        // always match the visible page.
        viewPager.setNoScroll(true);

        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        getHistoryTab = view.findViewById(R.id.tv_get_history);
        sendHistoryTab = view.findViewById(R.id.tv_send_history);
        getHistoryTab.setOnClickListener(this::onGetHistoryTabClicked);
        sendHistoryTab.setOnClickListener(this::onSendHistoryTabClicked);
        initFragment();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Neither handler runs when the dialog opens, so the first look of the tabs comes from the
     * layout.
     */
    private void onGetHistoryTabClicked(View view) {
        getHistoryTab.setTextColor(getContext().getColor(R.color.color_6527C9));
        getHistoryTab.setBackgroundResource(R.drawable.dlg_turn_table_game_history_selected_bg);
        sendHistoryTab.setTextColor(getContext().getColor(R.color.color_B384FF));
        sendHistoryTab.setBackgroundResource(R.drawable.dlg_turn_table_game_history_unselected_bg);
        viewPager.setCurrentItem(0);
    }

    private void onSendHistoryTabClicked(View view) {
        sendHistoryTab.setTextColor(getContext().getColor(R.color.color_6527C9));
        sendHistoryTab.setBackgroundResource(R.drawable.dlg_turn_table_game_history_selected_bg);

        getHistoryTab.setTextColor(getContext().getColor(R.color.color_B384FF));
        getHistoryTab.setBackgroundResource(R.drawable.dlg_turn_table_game_history_unselected_bg);
        viewPager.setCurrentItem(1);
    }

    /**
     * These titles only satisfy the pager adapter; the tabs that users see are the two separate
     * TextViews.
     */
    private void initFragment() {
        List<String> titles = new ArrayList<>();
        titles.add("1");
        titles.add("2");
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), createFragments(), titles);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps both pages attached, so switching tabs does not tear down the list on
        // the other page.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void bindView(View inflatedView) {
        // getDialog() is expected to be non-null here, because the background is set on its window
        // without a check.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(inflatedView);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dlg_turn_table_game_history;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            lp.gravity = getGravity();
            // For example, on a 1080px-wide screen at density 3, the width is 1080 - 120 = 960px.
            lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Taps outside the dialog no longer close it, so the close icon is the visible way to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }
}
