/*
 * A centered dialog that inflates the star introduction layout and closes when its dedicated close
 * view is tapped.
 */
package com.eltalin.mine.wallet.dialog;

import android.view.View;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

public class WalletShowStarIntroduceDialog extends CenterBaseDialogFragment {
    @Override
    public void bindView(View view) {
        view.findViewById(R.id.star_introduce_close_dialog).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_wallet_star_introduce_show;
    }
}
