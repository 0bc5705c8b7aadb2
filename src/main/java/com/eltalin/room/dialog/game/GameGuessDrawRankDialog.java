/*
 * Shows a ranking of game players in a centered, full-screen dialog with a dimmed background. The
 * rank list can arrive before or after the view exists. setRankList always copies into the
 * dialog's own list and pushes it to the adapter only once bindView has created one. bindView
 * itself loads whatever was stored earlier, so newInstance followed by showing the dialog still
 * displays the list.
 */
package com.eltalin.room.dialog.game;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.room.R;
import com.eltalin.room.adapter.GameGuessDrawRankAdapter;

import gamedata.GamePlayer;

import java.util.ArrayList;
import java.util.List;

public class GameGuessDrawRankDialog extends BaseDialogFragment {

    /**
     * The dialog's own copy of the ranking. It is final, so setRankList and the adapter setup in
     * bindView always work on the same instance.
     */
    private final List<GamePlayer> rankList = new ArrayList<>();
    private GameGuessDrawRankAdapter rankAdapter;

    public static GameGuessDrawRankDialog newInstance(List<GamePlayer> rankList) {
        GameGuessDrawRankDialog dialog = new GameGuessDrawRankDialog();
        dialog.setRankList(rankList);
        return dialog;
    }

    public void setRankList(List<GamePlayer> rankList) {
        // Clear then add, so a call replaces the list rather than appending to it; later changes
        // to the caller's list do not reach the dialog.
        this.rankList.clear();
        this.rankList.addAll(rankList);
        if (rankAdapter != null) {
            rankAdapter.setList(this.rankList);
        }
    }

    @Override
    public void bindView(View v) {
        RecyclerView recyclerView = v.findViewById(R.id.rv_guess_draw_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new GameGuessDrawRankAdapter();
        recyclerView.setAdapter(rankAdapter);
        rankAdapter.setList(rankList);

        v.findViewById(R.id.iv_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Allows closing even after the host has saved its state, where a plain dismiss
                // would throw.
                GameGuessDrawRankDialog.this.dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_guess_draw_rank;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null ) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            lp = window.getAttributes();
            lp.gravity = getGravity();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

}
