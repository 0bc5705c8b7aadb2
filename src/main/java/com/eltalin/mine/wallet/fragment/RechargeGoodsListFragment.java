/*
 * Shows one category of goods in a three-column grid, lets the user select one item, shows its
 * price and starts a Google Play purchase for it when the pay area is tapped. The goods request
 * runs once both the view is built and the host has called onGoodsReady, in either order. The
 * server list is then passed to GooglePayHelper. The displayed data is replaced only when
 * onGoodsLoaded delivers a list for this fragment's goods type. goodsList is the one OptionalList
 * that both holds the selection and backs the adapter.
 */
package com.eltalin.mine.wallet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.goods.GoodsEntity;
import com.eltalin.base.network.entity.goods.GoodsListEntity;
import com.eltalin.base.network.entity.goods.OptionalList;
import com.eltalin.base.rxbus.recharge.GooglePayGoodsListRefreshEvent;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.adapter.RechargeGoodsAdapter;

import helper.RechargeHintHelper;

import billing.GoogleBillingManager;

import java.util.List;

import util.ToastUtils;

import core.AgoraConfig;

public class RechargeGoodsListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView totalMoneyView;
    private LinearLayout googlePayLayout;
    /**
     * Derived from the "type" argument: 2 for type 6, 1 otherwise. It is compared with the type
     * given to onGoodsLoaded and passed to GooglePayHelper.
     */
    private int goodsType;
    private OptionalList<GoodsEntity> goodsList;
    private RechargeGoodsAdapter goodsAdapter;
    /**
     * installViews sets viewReady and onGoodsReady sets goodsReady. requested latches true, so
     * each instance sends at most one goods request.
     */
    private boolean goodsReady;
    private boolean viewReady;
    private boolean requested;

    /**
     * Puts the type into the arguments Bundle so it survives fragment re-creation. initGoodsType
     * reads it back.
     */
    public static RechargeGoodsListFragment newInstance(int type) {
        RechargeGoodsListFragment goodsListFragment = new RechargeGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_goods_list;
    }

    @Override
    public void netWorkRequest() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The pay layout, its icon and its hint text all route here, so a tap on any of them buys
        // the current selection.
        if (id == R.id.ll_google_pay || id == R.id.iv_google_icon || id == R.id.tv_google_hint) {
            purchaseFirstChecked();
        }
    }

    @Override
    public void installViews() {
        // The order matters. goodsType, the views and the adapter must exist before viewReady is
        // set, because requestGoods sends the request at once if onGoodsReady has already run.
        initGoodsType();
        setTransparentBackground();
        initViews();
        initGoodsAdapter();
        viewReady = true;
        requestGoods();
        observerRxBus(GooglePayGoodsListRefreshEvent.class, event -> onRefreshEvent(event));
        initRechargeHint();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_content);
        totalMoneyView = findViewById(R.id.tv_total_money);
        googlePayLayout = findViewById(R.id.ll_google_pay);
        googlePayLayout.setOnClickListener(this);
        findViewById(R.id.iv_google_icon).setOnClickListener(this);
        findViewById(R.id.tv_google_hint).setOnClickListener(this);
    }

    private void initGoodsType() {
        // Example: type 6 or a missing "type" gives goodsType 2; any other value, such as 7, gives
        // 1.
        int controlType = getArguments().getInt("type", 6);
        goodsType = controlType == 6 ? 2 : 1;
    }

    private void initGoodsAdapter() {
        // Starts empty. The adapter is bound to this same instance, and updateGoods refills it in
        // place rather than replacing it.
        goodsList = new OptionalList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        goodsAdapter = new RechargeGoodsAdapter();
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setList(goodsList);
        // Taps on any of these child views, or on the item itself below, run the same selection
        // steps.
        goodsAdapter.addChildClickViewIds(R.id.cl_bg, R.id.iv_money_unit, R.id.tv_money, R.id.tv_preferential_hint, R.id.tv_money_yang);
        //item子View点击事件
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                // An item whose getEnableTimes is 0 is rejected with a toast before any selection
                // is cleared, so the earlier choice stays.
                if (goodsList.checkIndexNoSelect(i).getEnableTimes()==0){
                    ToastUtils.show("您已达到该商品的购买次数，请选择其他商品购买！");
                    return;
                }
                // Each index returned by resetSelect is redrawn only if it lies inside the list,
                // so a stale index never reaches notifyItemChanged.
                List<Integer> treeSet = goodsList.resetSelect();
                for (Integer integer : treeSet) {
                    if (integer >= 0 && integer < goodsList.size()) {
                        adapter.notifyItemChanged(integer);
                    }
                }
                // The item selected by checkIndex supplies the price for the total text, and its
                // cell is redrawn to show the new state.
                GoodsEntity goods = goodsList.checkIndex(i);
                setTotalMoney(goods);
                adapter.notifyItemChanged(i);
            }
        });
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                // Applies the same rule as the child-click handler for taps on the item's own
                // root.
                if (goodsList.checkIndexNoSelect(i).getEnableTimes()==0){
                    ToastUtils.show("您已达到该商品的购买次数，请选择其他商品购买！");
                    return;
                }
                List<Integer> treeSet = goodsList.resetSelect();
                for (Integer integer : treeSet) {
                    if (integer >= 0 && integer < goodsList.size()) {
                        adapter.notifyItemChanged(integer);
                    }
                }
                GoodsEntity goods = goodsList.checkIndex(i);
                setTotalMoney(goods);
                adapter.notifyItemChanged(i);
            }
        });
    }

    /**
     * 初始化充值提示
     */
    private void initRechargeHint() {
        TextView rechargeHintZh = findViewById(R.id.tv_recharge_hint);
        TextView rechargeHintEn = findViewById(R.id.tv_recharge_hint_en);

        RechargeHintHelper.setRechargeHint(rechargeHintZh, rechargeHintEn);
    }

    /**
     * 设置透明背景
     */
    private void setTransparentBackground() {
        // mLlBaseRoot is made transparent so whatever lies behind the fragment shows through.
        mLlBaseRoot.setBackgroundColor(Color.TRANSPARENT);
    }

    private void onRefreshEvent(GooglePayGoodsListRefreshEvent event) {
        requestGoods();
    }

    /**
     * Copies into the existing goodsList instead of reassigning it, because the click handlers and
     * purchaseFirstChecked read that field. The adapter is then set again to redraw.
     */
    private void updateGoods(OptionalList<GoodsEntity> goods) {
        goodsList.clear();
        goodsList.addAll(goods);

        goodsAdapter.setList(goodsList);
    }

    /**
     * The first of installViews or onGoodsReady to arrive returns without sending anything. The
     * second sends the request.
     */
    private void requestGoods() {
        if (!requested) {
            if (goodsReady && viewReady) {
                requested = true;

                // goodsType 2 is sent as category "6" and goodsType 1 as "0".
                String goodsType2Str = this.goodsType == 2 ? "6" : "0";
                BizLayer.getInstance().getRechargeModule().getGoogleGoodsList(
                        "0", goodsType2Str, new AresSubscriber<GoodsListEntity>() {
                            @Override
                            protected void onSuccess(GoodsListEntity entity) {
                                // This local list shadows the goodsList field. Each server item is
                                // tagged with this fragment's goodsType before the list goes to
                                // queryGoods with "default".
                                final List<GoodsEntity> goodsList = entity.getList();
                                for (GoodsEntity goods : goodsList) {
                                    goods.setGoodsType(goodsType);
                                }
                                boolean success = GoogleBillingManager.getInstance(AgoraConfig.instance)
                                        .queryGoods(goodsType, goodsList, "default");
                                new StringBuilder().append("google play queryGoods:").append(success);
                            }
                        });
            }
        }
    }

    private void purchaseFirstChecked() {
        // When getFirstCheck returns null, nothing is bought and the user is shown a toast asking
        // them to choose an item.
        GoodsEntity goodsEntity = goodsList.getFirstCheck();
        if (goodsEntity != null) {
            GoogleBillingManager.handleResult(GoogleBillingManager.getInstance(AgoraConfig.instance)
                    .purchase(getActivity(), goodsType, goodsEntity));
        } else {
            ToastUtils.show("请选择购买的商品");
        }
    }

    private void setTotalMoney(GoodsEntity goods) {
        totalMoneyView.setText(goods.getMoney());
    }

    public void onGoodsReady() {
        goodsReady = true;
        requestGoods();
    }

    /**
     * Can be called off the main thread. The call is ignored when the fragment has no activity or
     * the type differs from goodsType; otherwise updateGoods runs on the UI thread.
     */
    public void onGoodsLoaded(final int goodsType, final OptionalList<GoodsEntity> goodsList) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (RechargeGoodsListFragment.this.goodsType == goodsType) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateGoods(goodsList);
                    }
                });
            }
        }
    }
}
