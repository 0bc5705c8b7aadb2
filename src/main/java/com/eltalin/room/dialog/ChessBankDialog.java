/*
 * Shows two bank rankings in one centered dialog and switches between them with a pair of tab
 * labels. bindView wires the close button and both tabs, gives each RecyclerView its own
 * ChessBankAdapter, then fires two getChatRoomGameBank requests whose replies fill the two
 * adapters independently. Both lists are loaded up front, so switching tabs only swaps colors,
 * backgrounds and visibility and never reloads data. onStart sizes and dims the window once it
 * exists.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameBank;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChessBankAdapter;

import java.util.List;

public class ChessBankDialog extends CenterBaseDialogFragment {

    private TextView totalNumView;
    private TextView numView;
    private RecyclerView totalBankList;
    private RecyclerView numBankList;

    /**
     * Each adapter is bound to exactly one list, and each request callback below writes only to
     * its own adapter.
     */
    private ChessBankAdapter totalAdapter;
    private ChessBankAdapter numAdapter;

    @Override
    public void bindView(View v) {
        findViewById(R.id.iv_close).setOnClickListener(view -> dismissAllowingStateLoss());

        totalNumView = findViewById(R.id.tv_total_num);
        numView = findViewById(R.id.tv_num);
        totalBankList = findViewById(R.id.rv_bank_total);
        numBankList = findViewById(R.id.rv_bank_num);

        // Marks the total tab as selected when the dialog opens. Text colors and list visibility
        // are not set here, so they stay as inflated until a tab is clicked.
        totalNumView.setBackgroundResource(R.drawable.chess_bank_btn_selected);
        numView.setBackgroundResource(R.drawable.chess_bank_btn_unselect);

        // Each click handler restyles both labels and flips both lists, so exactly one list is
        // visible after any click. The two handlers mirror each other and must be changed
        // together.
        totalNumView.setOnClickListener(view -> {
            totalNumView.setTextColor(Color.parseColor("#ffffff"));
            totalNumView.setBackgroundResource(R.drawable.chess_bank_btn_selected);

            numView.setTextColor(Color.parseColor("#FF73A1E3"));
            numView.setBackgroundResource(R.drawable.chess_bank_btn_unselect);

            totalBankList.setVisibility(View.VISIBLE);
            numBankList.setVisibility(View.GONE);
        });

        numView.setOnClickListener(view -> {
            numView.setTextColor(Color.parseColor("#ffffff"));
            numView.setBackgroundResource(R.drawable.chess_bank_btn_selected);

            totalNumView.setTextColor(Color.parseColor("#FF73A1E3"));
            totalNumView.setBackgroundResource(R.drawable.chess_bank_btn_unselect);

            numBankList.setVisibility(View.VISIBLE);
            totalBankList.setVisibility(View.GONE);
        });

        totalBankList.setLayoutManager(new LinearLayoutManager(mActivity));
        totalAdapter = new ChessBankAdapter();
        totalBankList.setAdapter(totalAdapter);

        numBankList.setLayoutManager(new LinearLayoutManager(mActivity));
        numAdapter = new ChessBankAdapter();
        numBankList.setAdapter(numAdapter);

        // The first argument is the only difference between the two requests, and this reply goes
        // to totalAdapter. Only onSuccess is overridden, so a failed request changes nothing in
        // this dialog.
        BizLayer.getInstance().getChatRoomModule().getChatRoomGameBank(1, 1, new AresSubscriber<List<ChatRoomGameBank>>() {
            @Override
            protected void onSuccess(List<ChatRoomGameBank> bankList) {
                totalAdapter.setList(bankList);
            }
        });

        BizLayer.getInstance().getChatRoomModule().getChatRoomGameBank(2, 1, new AresSubscriber<List<ChatRoomGameBank>>() {
            @Override
            protected void onSuccess(List<ChatRoomGameBank> bankList) {
                numAdapter.setList(bankList);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chess_bank;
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
            params.gravity = getGravity();
            params.width = (int) getResources().getDimension(R.dimen.dp_307);
            params.height = (int) getResources().getDimension(R.dimen.dp_484);
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
