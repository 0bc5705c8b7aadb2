/*
 * A bottom sheet that lists the screens from the "screen" argument in a RecyclerView, followed by
 * a footer row that closes the sheet. Tapping a list item passes that item's screen id to
 * ScreenSelectListener without closing the sheet. With no arguments or no screen object, nothing
 * is bound and the list stays empty.
 */
package com.eltalin.base.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.adapter.MessageScreenAdapter;
import com.eltalin.base.network.entity.message.ScreenAutoImResponse;

public class MessageScreenDialog extends BottomBaseDialogFragment {

    private MessageScreenAdapter adapter;
    private ScreenSelectListener listener;

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (listener != null) {
           // Reads from the adapter field rather than the callback parameter of the same name;
           // position indexes the data list set in bindView.
           listener.onScreenSelected(((ScreenAutoImResponse.Screen) this.adapter.getData().get(position)).getScreenId());
        }
    }

    public void setListener(ScreenSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View v) {
        if (getArguments() != null) {
            ScreenAutoImResponse screen = (ScreenAutoImResponse) getArguments().getSerializable("screen");
            if (screen == null) {
                return;
            }
            RecyclerView recyclerView = v.findViewById(R.id.rv_message_screen);
            adapter = new MessageScreenAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(adapter);
            // The footer reuses the item layout but is added as a footer rather than as data; its
            // taps go to its own listener below, which dismisses the sheet.
            View footer = LayoutInflater.from(mActivity).inflate(R.layout.item_message_screen, null);
            adapter.setList(screen.getSource());
            adapter.addFooterView(footer);
            footer.setOnClickListener(view -> dismiss());
            // Selecting an item does not dismiss the sheet; the listener decides what happens
            // next.
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_message_screen;
    }

    public interface ScreenSelectListener {
        void onScreenSelected(int screenId);
    }
}
