/*
 * Shows the airdrop recipients held by SeatManager and offers two buttons. Each button
 * posts an AirdropActionEvent with its own action code and then dismisses the dialog. The list is
 * read once when the view is bound, and its size picks both the adapter mode and the layout.
 */
package com.eltalin.room.gift;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.room.R;
import com.eltalin.room.adapter.KtRecvAdapter;

import gk.SeatManager;

import java.util.List;

import event.AirdropActionEvent;

/**
 * 描述  接收
 */

public class KtRecvDialogFragment extends RoomBaseDialogFragment {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivRecv) {
            AirdropActionEvent actionEvent = new AirdropActionEvent();
            // ivRecv posts action 110 and ivHolder posts 120. Listeners of AirdropActionEvent tell
            // the two apart by this value alone.
            actionEvent.setAction(110);
            RxBus.getDefault().post(actionEvent);
            dismiss();
        } else if (v.getId() == R.id.ivHolder) {
            AirdropActionEvent actionEvent = new AirdropActionEvent();
            actionEvent.setAction(120);
            RxBus.getDefault().post(actionEvent);
            dismiss();
        }

    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.ivRecv).setOnClickListener(this);
        view.findViewById(R.id.ivHolder).setOnClickListener(this);
        setupRecyclerView(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_kt_recv;
    }

    private void setupRecyclerView(View view) {
        List<AirDropGiftBean> users = SeatManager.getInstance().getGiftList();
        RecyclerView rv = view.findViewById(R.id.rcvRecv);
        int size = users.size();
        BaseQuickAdapter<AirDropGiftBean, BaseViewHolder> adapter;
        // Up to three entries use adapter mode 1 and are laid out in one grid row with as many
        // columns as entries (at least one), so three entries fill three equal columns. Four or more use mode 0
        // in a horizontal scrolling list.
        if (size <= 3) {
            adapter = new KtRecvAdapter(1);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, size)));
        } else {
            adapter = new KtRecvAdapter(0);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(linearLayoutManager);
        }
        rv.setAdapter(adapter);
        // The adapter is attached before the data is set, so the list renders as soon as setList
        // fills it.
        adapter.setList(users);
    }
}
