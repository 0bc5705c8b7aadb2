/*
 * Loads the SVIP recharge options into a three-column grid and keeps one of them highlighted. The
 * list is shared with the adapter, so the selection changes by flipping select flags on the
 * entities and calling initData to repaint. selectedIndex remembers which entity to clear next.
 * Selections are reported to RechargeSelectionManager so the dialog can record the choice.
 */
package com.eltalin.base.dialog.ubi.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.ubi.adapter.RechargeSvipAdapter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.vip.VipRechargeEntity;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import event.RechargeSelectionManager;

import util.ScreenUtils;

/**
 * 类描述：充值- svip充值
 **/
public class RechargeSVipFragment extends BaseFragment implements RechargeSvipAdapter.SvipItemClickListener {

    private RecyclerView recyclerView;
    private RechargeSvipAdapter adapter;
    private List<VipRechargeEntity> items;
    /**
     * Index of the highlighted entity. The 0 matches the first item, which is preselected when the
     * list loads.
     */
    private int selectedIndex = 0;

    public static RechargeSVipFragment newInstance() {
        return new RechargeSVipFragment();
    }

    @Override
    public void onItemClick(int position, VipRechargeEntity entity) {
        // The size check keeps an empty list from throwing. For example, clicking position 2 while
        // 0 is selected unflags 0, flags 2 and stores 2.
        if (items.size() > 0) {
            items.get(selectedIndex).setSelect(false);
            items.get(position).setSelect(true);
            adapter.initData(items);
            selectedIndex = position;
            RechargeSelectionManager.getInstance().notifySvipItemSelected(entity);
        }
    }

    public void resetSelection() {
        if (items.size() > 0) {
            items.get(selectedIndex).setSelect(false);
            adapter.initData(items);
            // After a reset nothing is highlighted, yet the index points at 0. The next click
            // therefore just unflags a first item that is already unflagged.
            selectedIndex = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_svip;
    }

    @Override
    public void installViews() {
        recyclerView = findViewById(R.id.recharge_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(12.0F), true));
        items = new ArrayList<>();
        adapter = new RechargeSvipAdapter(mActivity, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void netWorkRequest() {
        BizLayer.getInstance().getMineModule().payMentList(5, new AresSubscriber<List<VipRechargeEntity>>() {
            @Override
            protected void onSuccess(List<VipRechargeEntity> vipRechargeEntities) {
                items = vipRechargeEntities;
                // A non-empty response preselects its first entity and reports it, so a payment
                // can start without a tap.
                if (items != null && items.size() > 0) {
                    items.get(0).setSelect(true);
                    RechargeSelectionManager.getInstance().notifySvipItemSelected(items.get(0));
                }
                adapter.initData(items);
            }
        });
    }
}
