/*
 * Shows a centered daily sign-in lucky-draw dialog built from a UserSignInfoEntity2024 passed
 * under the "data" argument. bindView reads that entity, looks up the views, renders the remarks
 * list, sizes everything from the screen width and hands the prize list to LuckyDrawView. Starting
 * a draw on that view requests the draw result, which goes back into the view. When the view
 * reports the draw finished, the start button is disabled, a LuckyDrawResultDialog is shown and
 * the sign status is fetched again. That refresh replaces the signInfo field with the latest
 * entity.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.LuckyDrawResult;
import com.eltalin.base.network.entity.main.UserSignInfoEntity2024;
import com.eltalin.base.widget.LuckyDrawView;
import com.eltalin.base.widget.toggle.SwitchView;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;


import org.json.JSONArray;

public class BaseLuckyDrawDialogFragment extends CenterBaseDialogFragment {
    private View rootView;
    FrameLayout titleBg;
    LinearLayout rootBg;
    SwitchView switchView;
    private LinearLayout descContent;
    private TextView titleView;
    private ScrollView scrollView;
    private TextView interpretationText;
    LinearLayout signTipsLayout;
    LuckyDrawView luckyDrawView;
    /**
     * Null until bindView reads it; bindView dismisses the dialog if it stays null or has no list,
     * so the other methods rely on it being set.
     */
    private UserSignInfoEntity2024 signInfo;

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.fl_root);
        titleBg = view.findViewById(R.id.fl_title_bg);
        titleView = view.findViewById(R.id.tv_title);
        rootBg = view.findViewById(R.id.ll_root_bg);
        scrollView = view.findViewById(R.id.sv_scroll);
        interpretationText = view.findViewById(R.id.tv_right_of_interpretation_text);
        signTipsLayout = view.findViewById(R.id.ll_sign_tips);
        luckyDrawView = view.findViewById(R.id.ldv);
        switchView = view.findViewById(R.id.switch_view);
        descContent = view.findViewById(R.id.ll_desc_content);

    }

    /**
     * Every size comes from the screen width w, with root height h = w × 1.58. For w = 1080: h =
     * 1706, side margins 113, scroll top margin 441, scroll height 195 minus 10 dp, and a draw
     * view 885 pixels square.
     */
    private void adjustLayoutSizes(View view) {
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(getContext()),
                (int) (ScreenUtils.getScreenWidth(getContext()) * 1.58)));
        titleBg.getLayoutParams().width = (int) (rootView.getLayoutParams().width * 0.858);
        titleBg.getLayoutParams().height = (int) (titleBg.getLayoutParams().width * 0.228);
        int w = ScreenUtils.getScreenWidth(getContext());
        int h = (int) (ScreenUtils.getScreenWidth(getContext()) * 1.58);
        LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        scrollLayoutParams.leftMargin = (int) (w * 0.105);
        scrollLayoutParams.rightMargin = (int) (w * 0.105);
        scrollLayoutParams.topMargin = (int) (h * 0.259);
        scrollLayoutParams.height = (int) (w * 0.1813) - ScreenUtils.dp2px(10);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) interpretationText.getLayoutParams();
        layoutParams.leftMargin = (int) (w * 0.105);
        layoutParams.rightMargin = (int) (w * 0.105);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) luckyDrawView.getLayoutParams();
        layoutParams1.height = (int) (w * 0.82);
        layoutParams1.width = (int) (w * 0.82);
        layoutParams1.leftMargin = 0;
        layoutParams1.rightMargin = 0;
        ViewGroup.LayoutParams layoutParams2 = rootBg.getLayoutParams();
        layoutParams2.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams2.height = (int) (layoutParams2.width * 1.58);
        // Passes the same side length computed above to the draw view itself, keeping the view's
        // own size and its layout params in step.
        luckyDrawView.setViewSize(layoutParams1.width);
    }

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            // API 33 added the typed getParcelable overload; older releases only have the untyped
            // one, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                signInfo = getArguments().getParcelable("data", UserSignInfoEntity2024.class);
            } else {
                signInfo = getArguments().getParcelable("data");
            }
        }
        // Without the entity or its prize list there is nothing to show, so the dialog closes
        // before any view is touched.
        if (signInfo == null || signInfo.getList() == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Order matters: showRemarks and adjustLayoutSizes read the view fields that bindViews
        // assigns.
        bindViews(view);
        showRemarks();
        adjustLayoutSizes(view);
        // The draw view reports two moments: onSign when the user starts a draw, and
        // onDrawFinished with the result once the draw has run.
        luckyDrawView.setListener(new LuckyDrawView.OnLuckyDrawListener() {
            @Override
            public void onSign() {
                fetchLuckyDrawResult();
            }

            @Override
            public void onDrawFinished(LuckyDrawResult result) {
                //抽奖完毕
                luckyDrawView.setStartBtnState(false);
                showResultDialog(result);
                // Reloads today's sign status so that signInfo and the title match the draw just
                // made.
                fetchSignStatus();
            }
        });
        // The start button is enabled only if the entity says the user has not drawn yet.
        luckyDrawView.setStartBtnState(!signInfo.isDraw());
        titleView.setText(signInfo.getTitle());
        luckyDrawView.setData(signInfo.getList());
        switchView.setChecked(signInfo.isNotify());
    }

    /**
     * The draw result is requested from the account module and handed to the draw view through
     * showResult.
     */
    private void fetchLuckyDrawResult() {
        BizLayer.getInstance().getAccountModule().getLuckyDrawResult(new AresSubscriber<LuckyDrawResult>() {
            @Override
            protected void onSuccess(LuckyDrawResult result) {
                luckyDrawView.showResult(result);
            }
        });
    }

    /**
     * Parses signInfo.getRemarks() as a JSON array of strings and adds one horizontal row per
     * entry: a number label such as "1:" followed by the text. Existing rows are cleared first, so
     * calling it again does not duplicate them.
     */
    private void showRemarks() {
        descContent.removeAllViews();
        String remarks = signInfo.getRemarks();
        List<String> list = new ArrayList<>();
        // If parsing throws, the exception is only logged and any entries collected before it are
        // still shown; a string that is not a JSON array produces no rows.
        try {
            JSONArray jsonArray = new JSONArray(remarks);
            for (int i = 0; i < jsonArray.length(); i++) {
                String msg = jsonArray.getString(i);
                list.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            //父布局的方向为水平，直<LinearLayout/>属性 Orientation
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            //直接设置LayoutParams
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            //TextView
            TextView textView = new TextView(getContext());
            //设置Layout大小，直接在代码中设置LayoutParams
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#622BBB"));
            textView.setText((i + 1) + ":");
            linearLayout.addView(textView);
            TextView textView1 = new TextView(getContext());
            //设置Layout大小，直接在代码中设置LayoutParams
            textView1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView1.setTextSize(14);
            textView1.setText(list.get(i));
            // Only the first remark gets the highlight color; the others use the same color as the
            // number labels.
            if (i == 0) {
                textView1.setTextColor(Color.parseColor("#FF7700"));
            } else {
                textView1.setTextColor(Color.parseColor("#622BBB"));
            }

            linearLayout.addView(textView1);
            descContent.addView(linearLayout);
        }
    }

    /**
     * The result replaces signInfo and updates the title, but the draw view's data, its start
     * button and the switch are not touched here.
     */
    private void fetchSignStatus() {
        BizLayer.getInstance().getAccountModule().getUserTodaySignStatus2024(new AresSubscriber<UserSignInfoEntity2024>() {
            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onError(int status, String errorMessage) {
                super.onError(status, errorMessage);
            }

            @Override
            protected void onSuccess(UserSignInfoEntity2024 userSignInfo) {
                signInfo = userSignInfo;
                titleView.setText(userSignInfo.getTitle());
            }
        });
    }

    private void showResultDialog(LuckyDrawResult result) {
        Bundle bundle = new Bundle();
        // Passed under the "data" key, the same key this dialog reads its own input from.
        bundle.putParcelable("data", result);
        LuckyDrawResultDialog dialog = (LuckyDrawResultDialog) BaseDialogFragment.showDialog(getActivity(),
                LuckyDrawResultDialog.class, bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_lucky_draw_base;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims the activity behind to half strength; the second attribute pass then sets
            // gravity, full screen width and wrap-content height.
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            WindowManager.LayoutParams params2 = window.getAttributes();
            params2.gravity = getGravity();
            params2.width = ScreenUtils.getScreenWidth();
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params2);
        }
        // Set outside the null check on the window, so tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
    }
}
