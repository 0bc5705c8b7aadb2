/*
 * Dialog that lists remaining assets before account deletion and lets the user continue to
 * password verification. bindView reads a LogOffTipEntity from the arguments and turns its assets
 * map into BalanceItem rows for a LogoutBalanceAdapter. It also shows the tip text in the footer.
 * Continuing dismisses the dialog and starts VerifyPwdActivity, while cancel and the close icon
 * only dismiss.
 */
package com.eltalin.account.logout.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.account.R;
import com.eltalin.account.logout.VerifyPwdActivity;
import com.eltalin.account.logout.adapter.LogoutBalanceAdapter;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.logout.LogOffTipEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.BalanceItem;

public class LogoutTipDialog extends CenterBaseDialogFragment {

    private final List<BalanceItem> assetList = new ArrayList<>();

    @Override
    public void bindView(View v) {
        // getArguments must return a bundle or this line throws; a missing logOffTip entry leaves
        // the list empty and the footer at its layout default.
        LogOffTipEntity logOffTip = (LogOffTipEntity) getArguments().getSerializable("logOffTip");
        RecyclerView rvInfo = v.findViewById(R.id.rv_info);
        TextView btnLogout = v.findViewById(R.id.btn_logout);
        TextView btnCancel = v.findViewById(R.id.btn_cancel);
        TextView tvFoot = v.findViewById(R.id.tv_foot);
        // 关闭按钮
        ImageView ivClose = v.findViewById(R.id.iv_close);

        BaseQuickAdapter<BalanceItem, BaseViewHolder> logoutBalanceAdapter = new LogoutBalanceAdapter();
        rvInfo.setLayoutManager(new LinearLayoutManager(mActivity));
        rvInfo.setAdapter(logoutBalanceAdapter);

        if (logOffTip != null) {
            Map<String, String> assets = logOffTip.getReminderTips().getAssets();
            BalanceItem balanceItem;
            // Row order follows the iteration order of whatever Map implementation the entity
            // returns.
            for (String key : assets.keySet()) {
                balanceItem = new BalanceItem(key, assets.get(key));
                assetList.add(balanceItem);
            }
            tvFoot.setText(logOffTip.getReminderTips().getTip());
            logoutBalanceAdapter.setList(assetList);
        }

        btnCancel.setOnClickListener(v13 -> dismiss());

        // The dialog closes first, then the password screen is launched from the host activity.
        btnLogout.setOnClickListener(v12 -> {
            dismiss();
            VerifyPwdActivity.start(mActivity);
        });

        ivClose.setOnClickListener(v1 -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_logout_tip;
    }
}
