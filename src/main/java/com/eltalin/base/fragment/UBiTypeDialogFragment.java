/*
 * Shows gift groups as tabs: each group from GiftPanelState becomes a UBiItemFragment page in a
 * ViewPager linked to a SlidingTabLayout. newInstance stores the type and tab, and onCreateView
 * inflates the layout and calls initViews, which builds the pages through loadGifts and attaches
 * the listeners. The chosen page is shared through GiftPanelState's tab-state arrays, where index 1
 * holds the page; saveTabState writes it back. Page changes post GiftSendSelfEvent on RxBus and,
 * for one group, may show a short tip.
 */
package com.eltalin.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.gift.UBiItemFragment;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.rxbus.gift.GiftSendSelfEvent;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceStore;

import popup.TipPopup;

import giftmanager.GiftPanelState;

import navigation.WebNavigator;

public class UBiTypeDialogFragment extends Fragment implements View.OnClickListener{

	/**
	 * Group ids in the same order as gifts and the pages, so each index refers to one group.
	 */
	private List<Integer> giftIds;
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Passed by initViews to loadGifts as its showComboUnder argument, which is handed on to every
	 * page.
	 */
	private int initialTab = 0;
	private List<GiftListResponse> gifts;
	/**
	 * 2 loads getGiftGroupsForType2 and enables the send-self switch for group 2; 1 enables the
	 * tip for group 500.
	 */
	private int giftType;
	private TipPopup tipPopup;
	private SwitchView sendSelfSwitch;
	private Handler handler = new Handler();
	private List<Fragment> pages;

	/**
	 * Shows a star on every tab whose group reports isNowMarker; it runs posted so the tabs
	 * already exist.
	 */
	private void highlightMarkedTabs() {
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.get(i).isNowMarker()) {
				tabLayout.showTabIcon(i, R.mipmap.icon_tab_star);
			}
		}
	}

	/**
	 * Publishes the switch's new state so listeners learn whether gifts go to the sender.
	 */
	private static void postSendSelfEvent(CompoundButton buttonView, boolean isChecked) {
		RxBus.getDefault().post(new GiftSendSelfEvent(isChecked));
	}

	/**
	 * The values are set directly on the instance and also kept in an arguments Bundle.
	 */
	public static UBiTypeDialogFragment newInstance(int type, int currentTab) {
		UBiTypeDialogFragment instance = new UBiTypeDialogFragment();
		instance.giftType = type;
		instance.initialTab = currentTab;
		Bundle args = new Bundle();
		args.putInt("gift_type", type);
		args.putInt("initial_tab", currentTab);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			giftType = args.getInt("gift_type", giftType);
			initialTab = args.getInt("initial_tab", initialTab);
		}
	}

	/**
	 * Rebuilds titles, ids and pages from the group list chosen by giftType, then restores the
	 * selected tab from GiftPanelState's saved state.
	 */
	public void loadGifts(int position, int showComboUnder, String giftTag) {
		List<String> titles = new ArrayList<>();
		giftIds = new ArrayList<>();
		pages = new ArrayList<>();
		if (2 == giftType) {
			gifts = GiftPanelState.getInstance().getGiftGroupsForType2();
		} else {
			gifts = GiftPanelState.getInstance().getGiftGroups();
		}
		for (GiftListResponse gift : gifts) {
			titles.add(gift.getName());
			giftIds.add(gift.getId());
			pages.add(UBiItemFragment.newInstance(giftType, gift.getId(), showComboUnder, gift.getList(),gift.getComboTime()));
		}

		// The ids are seeded only when GiftPanelState holds none; saveTabState overwrites them later.
		if (GiftPanelState.getInstance().getGiftGroupIds() == null) {
			GiftPanelState.getInstance().setGiftGroupIds(giftIds);
		}

		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), pages, titles);
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit equals the page count, so every page stays alive once created.
		viewPager.setOffscreenPageLimit(pages.size());
		tabLayout.setViewPager(viewPager);

		// The last element is -1 when no state has been saved; index 1 holds the page.
		final int[] tab = GiftPanelState.getInstance().getSavedTabState();

		int selectedTab = 0;
		// With a saved array such as {a, 2, ..., b} where b is not -1, page 2 is selected; with b
		// equal to -1, index 1 is reset to 0 and stored back.
		if (tab[tab.length - 1] != -1) { // 处于保存状态
			selectedTab = tab[1];
		} else {
			tab[1] = 0;
			GiftPanelState.getInstance().setSavedTabState(tab);
		}

		// The current state gets its own copy, so writes through getCurrentTabState do not change
		// the array held in tab.
		int[] res = tab.clone();
		GiftPanelState.getInstance().setCurrentTabState(res);
		// A saved index beyond the page count, such as 3 with two pages, is ignored and the pager
		// stays on its default page.
		if (pages.size() > selectedTab) {
			tabLayout.setCurrentTab(selectedTab);
			viewPager.setCurrentItem(selectedTab);
		}

		tabLayout.post(this::highlightMarkedTabs);
	}


	public void initViews(View rootView) {
		rootView.findViewById(R.id.label_moli).setOnClickListener(this);
		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tablayout);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		loadGifts(0, initialTab, "");
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				// Records the newly selected page in index 1 of the current state.
				final int[] tab = GiftPanelState.getInstance().getCurrentTabState();
				tab[1] = position;
				GiftPanelState.getInstance().setCurrentTabState(tab);

				// For type 1, selecting group 500 shows the tip 400 ms later, at most three times
				// in total, counted under "gift_tip_num_show" in PreferenceStore.
				if ( giftType == 1 && gifts.get(position).getId() == 500) {

					int showTimesDate = PreferenceStore.getInstance().getInt("gift_tip_num_show", 0);
					if (showTimesDate < 3) {
						PreferenceStore.getInstance().putInt("gift_tip_num_show", showTimesDate + 1);
						handler.postDelayed(() -> showTipPopup(), 400L);
					}

				}
				// For type 2, group 2 shows the send-self switch and publishes its current state;
				// every other page publishes false and hides the switch.
				if (giftType == 2 && gifts.get(position).getId() == 2) {
					rootView.findViewById(R.id.send_self_layout).setVisibility(View.VISIBLE);
					RxBus.getDefault().post(new GiftSendSelfEvent(sendSelfSwitch.isChecked()));
				} else {
					RxBus.getDefault().post(new GiftSendSelfEvent(false));
					rootView.findViewById(R.id.send_self_layout).setVisibility(View.GONE);
				}
			}

			// Shows the tip below the tab bar and hides it again after three seconds
			private void showTipPopup() {
				// One popup instance is reused for every show.
				if (tipPopup == null) {
					tipPopup = new TipPopup(getActivity());
				}
				tipPopup.showAsDropDown(tabLayout, 0, 0);
				// Hides the tip after three seconds, but only if it is still showing.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (tipPopup != null && tipPopup.isShowing()) {
							tipPopup.dismiss();
						}
					}
				}, 3000L);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		sendSelfSwitch = (SwitchView) rootView.findViewById(R.id.switch_view);
		// Every toggle of the switch publishes the new state.
		sendSelfSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			postSendSelfEvent(buttonView, isChecked);
		});
	}

	/**
	 * Does nothing before the views exist; otherwise it stores the current page and group ids in
	 * GiftPanelState.
	 */
	public void saveTabState() {
		if (viewPager == null) return;
		final int[] tab = GiftPanelState.getInstance().getCurrentTabState();
		tab[1] = viewPager.getCurrentItem();
		GiftPanelState.getInstance().setCurrentTabState(tab);
		GiftPanelState.getInstance().setSavedTabState(tab.clone());
		if (giftIds != null) {
			GiftPanelState.getInstance().setGiftGroupIds(giftIds);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.label_moli) {
			// Opens GiftPanelState.moliUrl in the web page handler.
			WebNavigator.open( GiftPanelState.moliUrl);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, then wired by initViews before it is returned.
		View view = inflater.inflate(R.layout.dialog_fragment_ubi_type, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		tipPopup = null;
		super.onDestroyView();
	}

}
