/*
 * Shows a two-page recharge screen, diamonds (goods type 6) and U coins (goods type 0), and links
 * it to Google Play billing through the shared BillingManager. installViews builds the pages first
 * and only then registers this activity under the key "default" and starts the connection, because
 * every billing callback indexes the fragments list. Billing readiness and goods-list results go
 * to both pages in the same order. The listener is removed in onDestroy. selectType picks the
 * opening page and survives recreation through the saved-state bundle.
 */
package com.eltalin.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.goods.GoodsEntity;
import com.eltalin.base.network.entity.goods.OptionalList;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.fragment.RechargeGoodsListFragment;

import recharge.RechargeTracker;

import billing.GoogleBillingListener;
import billing.GoogleBillingManager;

import java.util.ArrayList;
import java.util.List;

import util.JsonUtils;
import util.ScreenUtils;
import util.ToastUtils;

import core.AgoraConfig;

@Route(path = "/recharge/RechargeListActivity")
public class GoogleRechargeListActivity extends BaseActivity implements GoogleBillingListener {
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	// 默认选中钻石, 注意位置
	@Autowired
	int selectType = 6;
	/**
	 * Holds the two RechargeGoodsListFragment pages, diamonds at index 0 and U coins at index 1;
	 * the callbacks cast by those indices, so this order must match initTabs.
	 */
	private List<Fragment> fragments;


	/**
	 * Registers before connecting so callbacks raised by startConnection reach this listener; the
	 * key must equal getListenerKey and the key passed to removeListener.
	 */
	private void initBilling() {
		GoogleBillingManager.getInstance(AgoraConfig.appContext).addListener("default", this);
		GoogleBillingManager.getInstance(AgoraConfig.appContext).startConnection();
	}

	/**
	 * Falls back to 6 when the extra is absent, so a bare launch opens on diamonds.
	 */
	private void readSelectType() {
		Intent intent = getIntent();
		if (intent != null) {
			selectType = intent.getIntExtra("selectType", 6);
		}
	}

	/**
	 * Pads the root by the status bar height so content in the full-screen window isn't drawn
	 * behind the bar.
	 */
	private void initFullScreen() {
		setFullScreen(true);
		findViewById(R.id.cl_root).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
	}

	private void bindViews() {
    	tabLayout = findViewById(R.id.tablayout);
    	viewPager = findViewById(R.id.vp_content);

    	findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * Maps selectType to a page: 6 gives index 0 (diamonds) and any other value gives index 1,
	 * e.g. selectType 0 opens the U coin page.
	 */
	private void selectInitialTab() {
		int firstIndex = selectType == 6 ? 0 : 1;
		viewPager.setCurrentItem(firstIndex);
	}

	private void initTabs() {
		List<String> strings = new ArrayList<>();
		strings.add("钻石充值");
		strings.add("U币充值");
		fragments = new ArrayList<>();
		fragments.add(RechargeGoodsListFragment.newInstance(6));
		fragments.add(RechargeGoodsListFragment.newInstance(0));

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, strings);
		viewPager.setAdapter(viewPagerAdapter);
		// A limit equal to the page count (2) keeps both pages retained while either one is shown.
		viewPager.setOffscreenPageLimit(strings.size());
		tabLayout.setViewPager(viewPager);

		// Must run after setAdapter, otherwise the pager has no pages to select.
		selectInitialTab();
	}

	private void notifyGoodsResult(int reqCode) {
		RechargeTracker.onGoodsLoaded(reqCode);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_recharge_list;
	}

	@Override
	public void installViews() {
		initFullScreen();
		readSelectType();
		bindViews();
		initTabs();
		initBilling();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	public String getListenerKey() {
		return "default";
	}

	@Override
	public void onBillingDisconnected() {
	}

	@Override
	public void onConnectError(int errorCode, String errorMessage) {
		new StringBuilder().append("google play 连接错误：").append(errorCode).append("msg:").append(errorMessage);
		ToastUtils.show("google play 连接错误：" + errorCode + "msg:" + errorMessage);
	}

	@Override
	public void onReady() {
		// Both pages are told billing is ready; this relies on initTabs having filled fragments,
		// which installViews ensures by calling initBilling last.
		RechargeGoodsListFragment fragment = (RechargeGoodsListFragment) fragments.get(0);
		fragment.onGoodsReady();
		RechargeGoodsListFragment fragment1 = (RechargeGoodsListFragment) fragments.get(1);
		fragment1.onGoodsReady();
	}

	@Override
	public void onGoodsQueried(int reqCode, OptionalList<GoodsEntity> goodsEntityOptionalList) {
		new StringBuilder().append("google play onGoodsListResult--").append(new Gson().toJson(goodsEntityOptionalList));
		// Both pages receive the same reqCode and list, and GoodsResultNotifier is then told the
		// reqCode once per result.
		RechargeGoodsListFragment fragment = (RechargeGoodsListFragment) fragments.get(0);
		fragment.onGoodsLoaded(reqCode, goodsEntityOptionalList);
		RechargeGoodsListFragment fragment1 = (RechargeGoodsListFragment) fragments.get(1);
		fragment1.onGoodsLoaded(reqCode, goodsEntityOptionalList);
		notifyGoodsResult(reqCode);
	}

	@Override
	public void onPurchaseSuccess(List<Purchase> purchaseList, int purchaseState) {
		ToastUtils.show("购买已确认");
		new StringBuilder().append("google play pay Success:type:").append(purchaseState).append("purchaseList---")
				.append(JsonUtils.toJson(purchaseList));
	}

	@Override
	public void onTransactionSuccess(List<Purchase> purchaseList) {
		new StringBuilder().append("onTransactionSuccess--").append(JsonUtils.toJson(purchaseList));
	}

	@Override
	public void onPurchaseCancel(int errorCode, String errorMessage) {
		new StringBuilder().append("交易结果：").append(errorMessage);
		// Only the error code reaches BillingManager's static handler; errorMessage is not passed
		// on.
		GoogleBillingManager.handleResult(errorCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops this activity from the BillingManager instance so it stops receiving callbacks
		// once destroyed.
		GoogleBillingManager.getInstance(AgoraConfig.appContext).removeListener("default");
	}

	@Override
	public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
		// Reads the value written by onSaveInstanceState, then re-selects the page and registers
		// with billing again under the same "default" key.
		selectType = savedInstanceState.getInt("selectType");
		selectInitialTab();
		initBilling();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
	    super.onSaveInstanceState(outState);
		outState.putInt("selectType", selectType);
	}

}
