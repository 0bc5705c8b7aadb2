/*
 * The undercover game's rules (words dealt, descriptions in seat order, the vote and who wins), shown from the game's
 * rule button.
 */
package com.eltalin.room.dialog;

import android.view.View;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

public class GameRulesDialog extends CenterBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_rules;
    }

    @Override
    public void bindView(View v) {
        findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());
    }
}
