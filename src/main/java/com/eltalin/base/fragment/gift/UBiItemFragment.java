/*
 * One gift group of the U-coin gift panel as a four-column grid. newInstance sets the page type
 * (1 gifts, 2 bag), the group id, the gift to show chosen, the group's gifts and its combo time;
 * a tap on a cell goes through GiftItemAdapter to GiftEventBus, and every panel page marks the
 * chosen gift in its own grid.
 */
package com.eltalin.base.fragment.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.fragment.gift.adapter.GiftItemAdapter;
import com.eltalin.base.network.entity.gift.Gift;

import java.util.ArrayList;
import java.util.List;

import giftmanager.GiftEventBus;

public class UBiItemFragment extends Fragment implements GiftEventBus.EventBusListener {

    private int giftType;
    private int groupId;
    private int selectedGiftId;
    private int comboTime;
    private List<Gift> gifts = new ArrayList<>();
    private GiftItemAdapter giftAdapter;

    public static UBiItemFragment newInstance(int giftType, int groupId, int selectedGiftId, List<Gift> gifts, int comboTime) {
        UBiItemFragment fragment = new UBiItemFragment();
        fragment.giftType = giftType;
        fragment.groupId = groupId;
        fragment.selectedGiftId = selectedGiftId;
        fragment.gifts = gifts == null ? new ArrayList<>() : gifts;
        fragment.comboTime = comboTime;
        return fragment;
    }

    /** A gift group's page (type 1) with the gift already marked chosen kept chosen (the confession wall's gifts). */
    public static UBiItemFragment newInstance(int groupId, List<Gift> gifts) {
        int selected = 0;
        for (Gift gift : gifts) {
            if (gift.isChoosed()) {
                selected = gift.getId();
            }
        }
        return newInstance(1, groupId, selected, gifts, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_give_gift, null);
        RecyclerView giftList = view.findViewById(R.id.rv_gift_list);
        giftList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftAdapter = new GiftItemAdapter(getActivity(), true, giftType, groupId, comboTime);
        giftList.setAdapter(giftAdapter);
        for (Gift gift : gifts) {
            gift.setChoosed(selectedGiftId != 0 && gift.getId() == selectedGiftId);
        }
        giftAdapter.initData(gifts);
        TextView emptyView = view.findViewById(R.id.tv_pack_no_data);
        emptyView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
        GiftEventBus.getInstance().register(this);
        return view;
    }

    /** Marks the chosen gift (by id) in this grid and clears the others. */
    @Override
    public void onGiftSelected(int bigType, int type, Gift gift) {
        for (Gift item : gifts) {
            item.setChoosed(item.getId() == gift.getId());
        }
        giftAdapter.initData(gifts);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GiftEventBus.getInstance().unregister(this);
    }
}
