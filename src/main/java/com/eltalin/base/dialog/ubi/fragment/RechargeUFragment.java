/*
 * Loads the U-coin recharge options into a two-column grid and keeps one of them highlighted. The
 * entity list is shared with the adapter: a click unflags the entity at selectedIndex, flags the
 * tapped one and repaints through initData. Every tap, and the first item of each non-empty load,
 * is reported to RechargeSelectionManager so the dialog records it as the choice.
 */
package com.eltalin.base.dialog.ubi.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.ubi.adapter.RechargeUAdapter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.vip.VipRechargeEntity;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import event.RechargeSelectionManager;

import util.ScreenUtils;

/**
 * 类描述：充值- u币充值
 **/
public class RechargeUFragment extends BaseFragment implements RechargeUAdapter.UItemClickListener {
    private RecyclerView recyclerView;
    private RechargeUAdapter adapter;
    private List<VipRechargeEntity> items;
    private int selectedIndex = 0;

    public static RechargeUFragment newInstance() {
        return new RechargeUFragment();
    }

    /**
     * Called from the dialog's resetUAndSelect callback. It clears the highlight and resets the
     * index to 0, but highlights nothing and reports nothing.
     */
    public void resetSelection() {
        if (items.size() > 0) {
            items.get(selectedIndex).setSelect(false);
            adapter.initData(items);
            selectedIndex = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_u;
    }

    @Override
    public void installViews() {
        recyclerView = findViewById(R.id.recharge_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dp2px(12.0F), true));
        // Starts empty, so resetSelection and onItemClick see size 0 instead of null before the
        // request returns.
        items = new ArrayList<>();
        adapter = new RechargeUAdapter(mActivity, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, VipRechargeEntity entity) {
        if (items.size() > 0) {
            items.get(selectedIndex).setSelect(false);
            items.get(position).setSelect(true);
            adapter.initData(items);
            selectedIndex = position;
        }
        // Unlike the flag update above, this report is sent even when the list is empty.
        RechargeSelectionManager.getInstance().notifyItemSelected(entity);
    }

    @Override
    public void netWorkRequest() {
        BizLayer.getInstance().getMineModule().payMentList(0, new AresSubscriber<List<VipRechargeEntity>>() {
            @Override
            protected void onSuccess(List<VipRechargeEntity> vipRechargeEntities) {
                items = vipRechargeEntities;
                if (items != null && items.size() > 0) {
                    items.get(0).setSelect(true);
                    RechargeSelectionManager.getInstance().notifyItemSelected(items.get(0));
                }
                // The adapter receives this same list object, so the flag changes made here are
                // what it draws.
                adapter.initData(items);
            }
        });
    }
}
