/*
 * Bottom sheet listing the activities passed in its arguments as a serializable "data" list, each
 * row shown with an image and a name. Tapping a row's enter button hands that activity and the
 * "roomId" argument to BottomControlDialog.handleMoreActivityClick, then closes the sheet. Without
 * arguments it only shows a toast and leaves the list empty.
 */
package com.eltalin.room.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.MoreActivity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.dialog.BottomControlDialog;

import java.util.ArrayList;

import util.ToastUtils;

public class LuckGameListDialogFragment extends BottomBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_luck_game_list;
    }

    @Override
    public void bindView(View v) {
        if (getArguments() == null) {
            ToastUtils.show("数据错误，列表为空");
            return;
        }
        ArrayList<MoreActivity> data = (ArrayList<MoreActivity>) getArguments().getSerializable("data");
        // Falls back to an empty string when no room id was supplied.
        String roomId = getArguments().getString("roomId", "");
        RecyclerView rvContent = v.findViewById(R.id.rv_content);
        LuckGameListAdapter adapter = new LuckGameListAdapter();
        adapter.addChildClickViewIds(R.id.tv_come_in);
        // The lambda passes the concrete adapter alongside the listener's generic one, so
        // onComeInClick can read typed MoreActivity data by position.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onComeInClick(adapter, roomId, adapter1, view, position));
        adapter.setList(data);
        rvContent.setAdapter(adapter);
    }

    private void onComeInClick(LuckGameListAdapter adapter, String roomId,@NonNull BaseQuickAdapter<?, ?> adapter1,@NonNull View view, int position) {
        if (view.getId() == R.id.tv_come_in) {
            // The sheet dismisses right after handing off the tapped activity.
            BottomControlDialog.handleMoreActivityClick(mActivity, adapter.getData().get(position), roomId, false);
            dismiss();
        }
    }

    /**
     * Binds each MoreActivity to item_luck_game, loading the image from getImgUrl and setting the
     * name from getActivityName.
     */
    public static class LuckGameListAdapter extends BaseQuickAdapter<MoreActivity, BaseViewHolder> {

        public LuckGameListAdapter() {
            super(R.layout.item_luck_game);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MoreActivity item) {
            ImageView ivImage = helper.getView(R.id.iv_image);
            TextView tvGameName = helper.getView(R.id.tv_game_name);
            ImageLoader.load(getContext(), item.getImgUrl(), ivImage);
            tvGameName.setText(item.getActivityName());
        }
    }
}
