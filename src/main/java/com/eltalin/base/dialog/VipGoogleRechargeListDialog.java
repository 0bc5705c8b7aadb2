/*
 * Bottom sheet that lists Google Play VIP goods in a three-column grid and buys the selected one.
 * The recharge type from the arguments (default 4) is mapped to a classify code for the server
 * goods request. The returned goods are then passed to GoogleBillingManager for querying. Results
 * come back through the GoogleBillingListener callbacks under the key "default", and
 * onGoodsQueried refills the shared goodsList on the UI thread. The listener is registered in
 * bindView and removed in onDestroyView. queryGoods runs only once, and only after onReady has set
 * shown.
 */
package com.eltalin.base.dialog;

import android.os.BaseBundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.R;
import com.eltalin.base.adapter.VipGooglePayGoodsAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.goods.GoodsEntity;
import com.eltalin.base.network.entity.goods.GoodsListEntity;
import com.eltalin.base.network.entity.goods.OptionalList;

import java.util.List;

import core.AgoraConfig;
import billing.GoogleBillingListener;
import billing.GoogleBillingManager;
import recharge.RechargeHintUtils;
import recharge.RechargeTracker;
import util.JsonUtils;
import util.ToastUtils;

public class VipGoogleRechargeListDialog extends BottomBaseDialogFragment implements GoogleBillingListener {

    private LinearLayout googlePayButton;
    private RecyclerView goodsRecycler;
    private TextView totalMoneyView;
    /**
     * The same list instance is read by the click listener, refilled by updateGoods and shown by
     * the adapter, and it also tracks which item is selected.
     */
    private OptionalList<GoodsEntity> goodsList;

    private VipGooglePayGoodsAdapter adapter;

    //充值商品类型
    private int rechargeType = 4;
    /**
     * Set only by onReady; queryGoods does nothing until it is true.
     */
    private boolean shown;
    /**
     * Set just before the request is sent, so later calls to queryGoods from bindView or onReady
     * do not query again.
     */
    private boolean queried;

    private void initGoodsView() {
        goodsList = new OptionalList<>();
        goodsRecycler = findViewById(R.id.rv_content);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        goodsRecycler.setLayoutManager(layoutManager);
        adapter = new VipGooglePayGoodsAdapter();
        goodsRecycler.setAdapter(adapter);
        adapter.setList(goodsList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Looks up the tapped item before any change to the selection, so that a rejected
                // item leaves the current choice and total untouched.
                GoodsEntity goodsEntity = goodsList.checkIndexNoSelect(position);
                //商品可购买次数为0，选中该商品不进行处理
                if (goodsEntity.getEnableTimes() == 0) {
                    ToastUtils.show("您已达到该商品的购买次数，请选择其他商品购买！");
                    return;
                }
                // Clears every previous selection and redraws each returned index; the bounds
                // check skips any index outside the current list.
                List<Integer> indexes = goodsList.resetSelect();
                for (Integer index : indexes) {
                    if (index >= 0 && index < goodsList.size())
                        adapter.notifyItemChanged(index);
                }
                //跟新选中状态
                GoodsEntity checkedGoods = goodsList.checkIndex(position);
                //更新总金额
                showTotalMoney(checkedGoods);

                adapter.notifyItemChanged(position);
            }
        });
    }

    private void initRechargeHint() {
        TextView tvRechargeHint = findViewById(R.id.tv_recharge_hint);
        TextView tvRechargeHintEn = findViewById(R.id.tv_recharge_hint_en);
        RechargeHintUtils.setHint(tvRechargeHint, tvRechargeHintEn);
    }

    /**
     * Keeps the goodsList instance and replaces only its contents, so the click listener and
     * getFirstCheck see the new goods.
     */
    private void updateGoods(OptionalList<GoodsEntity> relGoodsList) {
        goodsList.clear();
        goodsList.addAll(relGoodsList);
        adapter.setList(goodsList);
    }

    /**
     * Both guards must pass: with shown false the call returns early, and because queried is then
     * still false, the call from onReady can still run the query later.
     */
    private void queryGoods() {
        if (queried) {
            return;
        }
        if (!shown) {
            return;
        }
        queried = true;
        // Maps rechargeType to the server classify code: 3 gives "3", 4 gives "7", and any other
        // value gives "0".
        String classify = "0";
        if (rechargeType == 3) {
            classify = "3";
        } else if (rechargeType == 4) {
            classify = "7";
        }
        BizLayer.getInstance().getRechargeModule().getGoogleGoodsList("2", classify, new AresSubscriber<GoodsListEntity>() {
            @Override
            protected void onSuccess(GoodsListEntity goodsListEntity) {
                List<GoodsEntity> list = goodsListEntity.getList();
                for (GoodsEntity g : list) {
                    // Each server item is tagged with the current recharge type before the list is
                    // handed to the billing manager for its query; the outcome comes back through
                    // onGoodsQueried.
                    g.setGoodsType(rechargeType);
                }
                boolean updated = GoogleBillingManager.getInstance(AgoraConfig.appContext).queryGoods(rechargeType, list, getListenerKey());
                new StringBuilder().append("google play queryGoods:").append(updated);
            }
        });
    }

    private void startPurchase() {
        // Buys the first selected item; with nothing selected the user gets a toast and no
        // purchase starts.
        GoodsEntity vipGoodsEntity = goodsList.getFirstCheck();
        if (vipGoodsEntity == null) {
            ToastUtils.show("请选择购买的商品");
            return;
        }
        // The status returned by purchase is passed straight to handleResult, which also handles
        // the cancel code in onPurchaseCancel.
        GoogleBillingManager.handleResult(GoogleBillingManager.getInstance(AgoraConfig.appContext).purchase(getActivity(), rechargeType, vipGoodsEntity));
    }

    /**
     * 显示付款总数
     */
    private void showTotalMoney(GoodsEntity payAmount) {
        totalMoneyView.setText(payAmount.getMoney());
    }

    @Override
    public void bindView(View view) {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            rechargeType = bundle.getInt("type");
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        totalMoneyView = findViewById(R.id.tv_total_money);

        googlePayButton = findViewById(R.id.ll_google_pay);
        googlePayButton.setOnClickListener(this);
        //谷歌支付
        GoogleBillingManager.getInstance(getContext()).addListener(getListenerKey(), this);
        GoogleBillingManager.getInstance(getContext()).startConnection();
        // initGoodsView must run before queryGoods, because updateGoods and the click listener use
        // the goodsList and adapter it creates.
        initGoodsView();
        queryGoods();
        initRechargeHint();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_vip_google_recharge_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.ll_google_pay) {
            startPurchase();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面销毁时，移除支付监听
        GoogleBillingManager.getInstance(getContext()).removeListener(getListenerKey());
    }

    @Override
    public void onConnected() {
    }

    /**
     * 错误连接
     *
     * @param code
     * @param message
     */
    @Override
    public void onConnectError(int code, String message) {
        new StringBuilder().append("google play 连接错误：").append(code).append("msg:").append(message);
        ToastUtils.show("google play 连接错误：" + code + "msg:" + message);
    }

    /**
     * 商品查询结果
     *
     * @param type
     * @param goodsLists
     */
    @Override
    public void onGoodsQueried(int type, OptionalList<GoodsEntity> goodsLists) {
        // The update is posted to the UI thread because it changes the adapter's data, whatever
        // thread delivers this callback.
        getActivity().runOnUiThread(() -> updateGoods(goodsLists));
        RechargeTracker.onGoodsLoaded(type);
    }

    /**
     * 支付成功
     *
     * @param purchaseList
     * @param serverType
     */
    @Override
    public void onPurchaseSuccess(List<Purchase> purchaseList, int serverType) {
        ToastUtils.show("购买已确认");
        new StringBuilder().append("google play pay Success:type:").append(serverType).append("purchaseList---").append(JsonUtils.toJson(purchaseList));
    }

    /**
     * 取消购买
     *
     * @param responseCode
     */
    @Override
    public void onPurchaseCancel(int responseCode, String message) {
        GoogleBillingManager.handleResult(responseCode);
    }

    @Override
    public void onTransactionSuccess(List<Purchase> purchaseList) {
        new StringBuilder().append("onTransactionSuccess--").append(JsonUtils.toJson(purchaseList));
    }

    /**
     * The one fixed key used to add the listener, query goods and remove the listener, so all
     * three calls refer to the same registration.
     */
    @Override
    public String getListenerKey() {
        return "default";
    }

    @Override
    public void onReady() {
        // Marks the dialog ready and retries the query that bindView may have skipped because
        // shown was still false.
        shown = true;
        queryGoods();
    }
}
