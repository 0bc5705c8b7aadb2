/*
 * Shows one category of gifts as a four-column grid and keeps a single chosen gift highlighted.
 * newInstance sets the category, the list and the combo time directly on the fields, and
 * setupViews builds the adapter from them before registering with GiftEventBus. From then on,
 * onGiftChosen rewrites the chosen flags and reloads the adapter until onDestroyView unregisters.
 */
package com.eltalin.room.gift;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.fragment.gift.adapter.GiftItemAdapter;
import com.eltalin.base.network.entity.gift.Gift;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

import giftmanager.GiftEventBus;

public class GiftItemFragment extends Fragment implements GiftEventBus.EventBusListener {

    private int giftType;//礼物的类型
    private int giftTypeId;//礼物的类型id
    private GiftItemAdapter giftAdapter;
    private List<Gift> gifts = new ArrayList<>();
    private TextView emptyView;
    private int targetId;
    private String sendTag;
    private int comboTime;

    /**
     * The values go straight into fields rather than into a Bundle. The passed list itself is
     * kept, so choice flags set later are written into the caller's Gift objects.
     */
    public static GiftItemFragment newInstance(int giftType, int giftTypeId, int targetId, List<Gift> gifts, String sendTag, int comboTime) {
        GiftItemFragment fragment = new GiftItemFragment();
        fragment.giftType = giftType;
        fragment.giftTypeId = giftTypeId;
        fragment.gifts = gifts;
        fragment.targetId = targetId;
        fragment.sendTag = sendTag;
        fragment.comboTime = comboTime;
        return fragment;
    }

    @Override
    public void onGiftSelected(int type, int typeId, Gift gift) {
        // Every gift is unchosen first and then the gift with the matching id is chosen. With no
        // match, no gift stays chosen; with duplicate ids, the last one wins. Both branches
        // compare only ids, so type does not change the result.
        if (gift != null) {
            int index = -1;
            for (int i = 0; i < gifts.size(); i++) {
                gifts.get(i).setChoosed(false);
                if (type == 2) {
                    if (gift.getId() == gifts.get(i).getId()) {
                        index = i;
                    }
                } else {
                    if (gift.getId() == gifts.get(i).getId()) {
                        index = i;
                    }
                }
            }
            if (index >= 0) {
                gifts.get(index).setChoosed(true);
            }
            // The adapter is reloaded with the same list so the new flags are drawn. Registration
            // happens only at the end of setupViews, after the adapter exists.
            giftAdapter.initData(gifts);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_give_gift, null);
        setupViews(view);
        return view;
    }

    public void setupViews(View view) {
        RecyclerView rvGiftList = view.findViewById(R.id.rv_gift_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvGiftList.setLayoutManager(layoutManager);
        giftAdapter = new GiftItemAdapter(getActivity(), false, giftType, giftTypeId, comboTime);
        rvGiftList.setAdapter(giftAdapter);
        giftAdapter.initData(gifts);
        emptyView = view.findViewById(R.id.tv_pack_no_data);
        // Whether the empty hint shows is decided once, from the list passed to newInstance.
        updateEmptyView(gifts.size() == 0);
        GiftEventBus.getInstance().register(this);
    }

    public void updateEmptyView(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyView.setTextColor(Color.parseColor("#3B3D3F"));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pack_no_data);
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon would
        // have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in setupViews, so chosen events stop reaching
        // a fragment whose views are gone.
        GiftEventBus.getInstance().unregister(this);
    }

}
