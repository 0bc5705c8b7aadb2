/*
 * A centered dialog that inflates its introduction layout and closes when its close view is
 * tapped.
 */
package com.eltalin.mine.wallet.dialog;

import android.view.View;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

public class WalletShowIntroduceDialog extends CenterBaseDialogFragment {
    @Override
    public void bindView(View view) {
        view.findViewById(R.id.introduce_close_dialog).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_wallet_introduce_show;
    }
}
