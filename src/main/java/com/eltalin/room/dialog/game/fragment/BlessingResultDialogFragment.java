/*
 * Shows the rewards of a lucky gift draw in a dialog at the bottom of the screen. The reward list
 * is read from CacheUtils under the key "cache_list_details". bindView finds the views and sets up
 * a 4-column grid, then getHttpData picks one of two layouts: a grid for several rewards, or a
 * single icon and name for one reward. onStart sets the window's size and position. Both close
 * buttons dismiss the dialog.
 */
package com.eltalin.room.dialog.game.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugBetReward;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.List;

import util.CacheUtils;
import util.ScreenUtils;

/**
 * 幸运礼物结果dialog
 */
public class BlessingResultDialogFragment extends RoomBaseDialogFragment {
    private List<LuckyBugBetReward> rewards;
    private FrameLayout oneGiftLayout;
    private ImageView giftIconView;
    private TextView giftNameView;
    private RecyclerView listView;
    private ResultGiftAdapter adapter;

    @Override
    public void bindView(View v) {
        // The cast is unchecked, and the code after it calls size() on the result, so a list must
        // be stored under this key before the view is bound.
        rewards = (List<LuckyBugBetReward>) CacheUtils.get("cache_list_details");
        oneGiftLayout = v.findViewById(R.id.one_gift_layout);
        giftIconView = v.findViewById(R.id.gift_icon_iv);
        giftNameView = v.findViewById(R.id.gift_name_tv);
        listView = v.findViewById(R.id.list_rv);

        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 4);
        listView.setLayoutManager(layoutManager);
        // The span count of 4 matches the GridLayoutManager, so the spacing columns line up with
        // the grid columns.
        listView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(8f), false));
        adapter = new ResultGiftAdapter();
        listView.setAdapter(adapter);

        v.findViewById(R.id.close_dialog_iv).setOnClickListener(this);
        v.findViewById(R.id.close_get_iv).setOnClickListener(this);

        getHttpData();
    }

    /**
     * No request is made here; the layout is chosen from the cached list. For example, 3 rewards
     * go into the grid and the single layout is hidden. 1 reward shows the single layout. An empty
     * list also shows the single layout, but its views keep their layout defaults.
     */
    public void getHttpData(){
        if (rewards.size() > 1) { // 多个礼物的列表
            adapter.setList(rewards);
            listView.setVisibility(View.VISIBLE);
            oneGiftLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            oneGiftLayout.setVisibility(View.VISIBLE);
            if (rewards.size() > 0) {
                LuckyBugBetReward reward = rewards.get(0);
                ImageLoader.loadImage(getActivity(), reward.getGiftIcon(), giftIconView);
                // The name and count are joined with no spaces, so the name Rose with count 2
                // shows "Rosex2". The grid adapter uses the same format.
                giftNameView.setText(reward.getGiftName() + "x" + reward.getRewardNum());
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_blessing_result;
    }

    @Override
    public void onClick(View v) {
        // Both close controls do the same thing. Neither one passes a result back.
        if (v.getId() == R.id.close_dialog_iv) {
            this.dismiss();
        } else if (v.getId() == R.id.close_get_iv) {
            this.dismiss();
        }
    }

    /**
     * Window attributes are applied in onStart because the dialog's window exists by then. The
     * transparent background lets the layout draw its own shape. The sheet is pinned to the bottom
     * at full width and a fixed height of 400dp.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils.dp2px(400);
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Binds one grid cell per reward, using the same icon and "namexcount" text as the
     * single-reward view.
     */
    private class ResultGiftAdapter extends BaseQuickAdapter<LuckyBugBetReward, BaseViewHolder> {

        public ResultGiftAdapter() {
            super(R.layout.item_blessing_result);
        }

        @Override
        protected void convert(BaseViewHolder holder, LuckyBugBetReward item) {
            ImageLoader.loadImage(getActivity(), item.getGiftIcon(), holder.getView(R.id.gift_icon_iv));
            holder.setText(R.id.gift_name_tv, item.getGiftName() + "x" + item.getRewardNum());
        }
    }
}
