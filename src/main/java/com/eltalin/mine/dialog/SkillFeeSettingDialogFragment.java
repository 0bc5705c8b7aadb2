/*
 * Lets the user edit a skill's fee, prefilled from a SkillApplyingItem, and passes the entered
 * text to a FeeConfirmListener. setItem must be called before the view is bound; otherwise
 * setupViews returns early and neither button gets a click handler.
 */
package com.eltalin.mine.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingItem;
import com.eltalin.mine.R;

public class SkillFeeSettingDialogFragment extends CenterBaseDialogFragment {
    private SkillApplyingItem item;

    protected FeeConfirmListener listener;

    @Override
    public void bindView(View v) {
        setupViews(v);
    }

    private void setupViews(View v) {
        if (item == null) return;
        EditText feeOfEt = v.findViewById(R.id.etDialogInput);
        TextView tip = v.findViewById(R.id.tvFeeOfTips);
        // The suffix is "币" when types is 0 and "钻" otherwise. For example, max price 100 with
        // types 1 reads "当前最高可设置100钻".
        tip.setText(new StringBuilder("当前最高可设置").append(item.getMaxPrice()).append(item.getTypes() == 0 ? "币" : "钻"));
        feeOfEt.setText(String.valueOf(item.getPrice()));
        // Moves the cursor after the prefilled price so typing appends to it.
        feeOfEt.setSelection(feeOfEt.getText().toString().length());
        v.findViewById(R.id.tvDialogConfirm).setOnClickListener(view -> onConfirmClick(feeOfEt, view));
        v.findViewById(R.id.mCloseIV).setOnClickListener(view -> onCloseClick(view));
    }

    private void onConfirmClick(EditText e, View v) {
        String fee = e.getText().toString();
        // Empty input is sent as "0". Otherwise the raw text goes to the listener without being
        // compared with the max price here.
        if (TextUtils.isEmpty(fee)) fee = "0";
        // There is no null check, so setListener must be called before the user can confirm.
        listener.onConfirm(fee);
        dismiss();
    }


    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_end;
    }



    public interface FeeConfirmListener {
        void onConfirm(String fee);
    }

    public void setListener(FeeConfirmListener listener) {
        this.listener = listener;
    }

    public void setItem(SkillApplyingItem item) {
        this.item = item;
    }

}
