/*
 * Family square screen: a banner carousel above tabs of family lists. The tabs are built from a
 * server tab config once that request returns, and fall back to two fixed tabs, types 1 and 2, on
 * error or empty config. The search box and icon push the trimmed keyword into every list tab and
 * reload them from page one. The create-family icon opens creation or the user's own family
 * depending on the session, and its image is re-chosen in every onResume.
 */
package com.eltalin.mine.family;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.BannerData;
import com.eltalin.base.network.entity.chatroom.BannerResponse;
import com.eltalin.base.network.entity.chatroom.FamilySquareTabConfig;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

import banner.BannerViewCreator;

import util.StatusBarHelper;

import navigation.UnionNavigator;
import navigation.WebNavigator;

@Route(path = "/family/FamilySquareActivity")
public class FamilySquareActivity extends BaseActivity {

    private MZBannerView bannerView;

    /**
     * Holds exactly the pages given to bannerView, so a click position indexes straight into it.
     */
    private List<BannerData> banners = new ArrayList<>();

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private EditText searchInput;

    private ImageView createFamilyIcon;

    private ImageView searchIcon;

    /**
     * Assigned only in setTabs, after the tab-config request finishes; refreshListFragments walks
     * this list.
     */
    private List<Fragment> fragments;


    /**
     * Each list fragment gets the trimmed text, for example " abc " becomes "abc", and then
     * netWorkRequest, which resets it to page 1 before fetching.
     */
    private void refreshListFragments() {
        if (fragments == null) {
            return;
        }

        for (Fragment fragment :
                fragments) {
            if (fragment instanceof FamilySquareListFragment) {
                FamilySquareListFragment listFragment = (FamilySquareListFragment) fragment;
                listFragment.setKeyword(searchInput.getText().toString().trim());
                listFragment.netWorkRequest();
            }

        }
    }

    /**
     * Rebuilds the adapter from scratch each call. Each config's value becomes the fragment's list
     * type and its name becomes the tab title.
     */
    private void setTabs(List<FamilySquareTabConfig> configs) {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (configs != null && configs.size() > 0) {
            for (FamilySquareTabConfig config : configs) {
                fragments.add(FamilySquareListFragment.newInstance(config.getValue()));
                titles.add(config.getName());
            }
        } else {
            fragments.add(FamilySquareListFragment.newInstance(1));
            fragments.add(FamilySquareListFragment.newInstance(2));
            titles.add("热门");
            titles.add("排行");
        }

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Every tab stays alive so a keyword refresh reaches all of them.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setViewPager(viewPager);
    }

    private void onSearchClick(View view) {
        UnionNavigator.openFamilySearch();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Without a family id in the session the user is sent to creation; otherwise to the detail
     * page of their own family.
     */
    private void onCreateFamilyClick(View view) {

        if (TextUtils.isEmpty(UserSession.getFamilyId())) {
            UnionNavigator.openCreateFamily();

        } else {
            UnionNavigator.openFamilyMain(UserSession.getFamilyId());
        }

    }

    private void onBannerClick(View v, int position) {
        WebNavigator.openUrl(banners.get(position).getLink());
    }

    private void loadBanners() {
        BizLayer.getInstance().getChatRoomModule().getBannerList(15, new AresSubscriber<BannerResponse>() {
            @Override
            protected void onSuccess(BannerResponse data) {
                // Clearing first keeps repeated loads from stacking duplicate pages.
                banners.clear();
                if (data.getBannerLists() != null) {
                    banners.addAll(data.getBannerLists());
                }
                // The carousel is hidden entirely when the server returns no banners.
                bannerView.setVisibility(banners.size() > 0 ? View.VISIBLE : View.GONE);
                bannerView.setPages(banners, () -> new BannerViewCreator());
                // Auto-scrolling starts only when there is more than one page to cycle through.
                if (banners.size() > 1) {
                    bannerView.start();

                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    private void loadTabConfig() {
        BizLayer.getInstance().getUnionModule().getFamilySquareTabConfig(new AresSubscriber<List<FamilySquareTabConfig>>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed config request still produces usable tabs through the fixed fallback.
                setTabs(null);

            }

            @Override
            protected void onSuccess(List<FamilySquareTabConfig> data) {
                setTabs(data);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_square;
    }

    @Override
    public void installViews() {
        // Full-screen layout draws under the status bar, so the spacer below is sized to the
        // status-bar height to push content down.
        setFullScreen(true);

        // Started before the views are looked up; setTabs finds its own views when the response
        // arrives.
        loadTabConfig();

        findViewById(R.id.statubar_layout1).getLayoutParams().height = StatusBarHelper.getStatusBarHeight(this);

        createFamilyIcon = findViewById(R.id.ivCreateFamily);

        searchIcon = findViewById(R.id.iv_search);

        searchInput = findViewById(R.id.input_data_et);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListFragments();
            }
        });

        findViewById(R.id.img_search).setOnClickListener(this::onSearchClick);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    refreshListFragments();
                    return true;
                }
                return false;

            }
        });
        findViewById(R.id.rl_left1).setOnClickListener(this::onBackClick);

        createFamilyIcon.setOnClickListener(this::onCreateFamilyClick);
        bannerView = findViewById(R.id.banner_view);
        bannerView.setBannerPageClickListener(this::onBannerClick);
        loadBanners();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the screen closes before installViews assigned the banner.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the icon updates after the user creates or joins a family
        // on another screen.
        if (TextUtils.isEmpty(UserSession.getFamilyId())) {
            createFamilyIcon.setImageResource(R.mipmap.icon_family_create_button);
        } else {
            createFamilyIcon.setImageResource(R.mipmap.icon_my_family_button);
        }
    }
}
