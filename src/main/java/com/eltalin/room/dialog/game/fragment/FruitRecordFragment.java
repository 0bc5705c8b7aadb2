/*
 * Shows a horizontal list in one of two modes, chosen by type: 0 shows past game records, and any
 * other value shows reward gifts. The factory methods set fields directly on the new instance and
 * give the unused list an empty value. onCreateView inflates the layout and calls initView.
 * initView creates only the adapter for the current mode and then calls initData, which pushes the
 * matching list into that adapter. Each setter replaces its list and calls initData again, so
 * callers can refresh the data after the view exists.
 */
package com.eltalin.room.dialog.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.game.FruitNowGameLastRecord;
import com.eltalin.base.network.entity.chatroom.game.FruitNowGameRewardGift;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FruitRecordFragment extends Fragment {
    private RecyclerView recordList;
    private FruitRecordAdapter recordAdapter;
    private FruitGiftAdapter giftAdapter;
    private List<FruitNowGameLastRecord> lastRecords;
    private List<FruitNowGameRewardGift> rewardGifts;
    /**
     * Any value other than 0 is handled as the reward mode, not only 1.
     */
    private int type = 0; // 0 战绩 1 奖励

    /**
     * Only rewardGifts is used in this mode; lastRecords is set to an empty list so it is not
     * null.
     */
    public static FruitRecordFragment newGiftInstance(int type, List<FruitNowGameRewardGift> rewardGifts) {
        FruitRecordFragment fragment = new FruitRecordFragment();
        fragment.type = type;
        fragment.lastRecords = new ArrayList<>();
        fragment.rewardGifts = rewardGifts;
        return fragment;
    }

    public static FruitRecordFragment newRecordInstance(int type, List<FruitNowGameLastRecord> lastRecords) {
        FruitRecordFragment fragment = new FruitRecordFragment();
        fragment.type = type;
        fragment.lastRecords = lastRecords;
        fragment.rewardGifts = new ArrayList<>();
        return fragment;
    }

    /**
     * Only one adapter is created, so the adapter for the other mode stays null for the life of
     * the fragment.
     */
    public void initView(View v) {
        recordList = v.findViewById(R.id.list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recordList.setLayoutManager(layoutManager);
        if (type == 0) {
            recordAdapter = new FruitRecordAdapter();
            recordList.setAdapter(recordAdapter);
        } else {
            giftAdapter = new FruitGiftAdapter();
            recordList.setAdapter(giftAdapter);
        }
        initData();
    }

    /**
     * initData uses the adapter built in initView, so this must be called after onCreateView. On a
     * fragment in reward mode it stores the new records but only refreshes the gift list.
     */
    public void setLastRecords(List<FruitNowGameLastRecord> lastRecords) {
        this.lastRecords = lastRecords;
        initData();
    }

    public void setRewardGifts(List<FruitNowGameRewardGift> rewardGifts) {
        this.rewardGifts = rewardGifts;
        initData();
    }

    /**
     * Picks the list by type, not by which setter was called. This keeps the adapter bound to the
     * data for its own mode.
     */
    public void initData() {
        if (type == 0) {
            recordAdapter.setList(lastRecords);
        } else {
            giftAdapter.setList(rewardGifts);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout attributes on the root view are not
        // resolved against the container.
        View v = inflater.inflate(R.layout.fragment_fruit_record, null);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            lastRecords = (List<FruitNowGameLastRecord>) savedInstanceState.getSerializable("lastRecords");
            rewardGifts = (List<FruitNowGameRewardGift>) savedInstanceState.getSerializable("rewardGifts");
        }
        initView(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putSerializable("lastRecords", (Serializable) lastRecords);
        outState.putSerializable("rewardGifts", (Serializable) rewardGifts);
    }


    private class FruitGiftAdapter extends BaseQuickAdapter<FruitNowGameRewardGift, BaseViewHolder> {

        public FruitGiftAdapter() {
            super(R.layout.item_gift_record);
        }

        @Override
        protected void convert(BaseViewHolder holder, FruitNowGameRewardGift item) {
            RoundImageView logoRiv = holder.getView(R.id.logo_riv);
            TextView nameTv = holder.getView(R.id.name_tv);
            TextView coinTv = holder.getView(R.id.coin_tv);
            ImageLoader.loadImage(getActivity(), item.getIcon(), logoRiv);
            nameTv.setText(item.getName());
            // worth is shown as a plain number with no formatting.
            coinTv.setText(String.valueOf(item.getWorth()));
        }
    }

    private class FruitRecordAdapter extends BaseQuickAdapter<FruitNowGameLastRecord, BaseViewHolder> {

        public FruitRecordAdapter() {
            super(R.layout.item_fruit_record);
        }

        @Override
        protected void convert(BaseViewHolder holder, FruitNowGameLastRecord item) {
            RoundImageView logoRiv = holder.getView(R.id.logo_riv);
            ImageView vipTipIv = holder.getView(R.id.record_new_iv);
            TextView tvName = holder.getView(R.id.name_tv);
            ImageLoader.loadImage(getActivity(), item.getIcon(), logoRiv);
            // Only the row at layout position 0 shows the record_new_iv marker. Every other row
            // hides it, so recycled views do not keep a stale marker.
            if (type == 0 && holder.getLayoutPosition() == 0) {
                vipTipIv.setVisibility(View.VISIBLE);
            } else {
                vipTipIv.setVisibility(View.GONE);
            }
            tvName.setText(item.getName());
        }
    }
}
