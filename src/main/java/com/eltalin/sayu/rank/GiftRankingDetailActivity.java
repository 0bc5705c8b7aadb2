/*
 * Full-screen activity that hosts a single tab holding a GiftRankingFragment, built from the
 * injected isUBi, giftId and defaultType. The title bar is pushed down by the status bar height.
 * The left button finishes; the right button opens a web page whose URL is built from two string
 * resources.
 */
package com.eltalin.sayu.rank;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.sayu.R;

import java.util.ArrayList;
import java.util.List;

import util.StatusBarHelper;

import navigation.WebNavigator;

@Route(path = "/sayu/GiftRankingDetailActivity")
public class GiftRankingDetailActivity extends BaseActivity {

    @Autowired
    boolean isUBi;

    @Autowired
    int giftId;

    @Autowired
    int defaultType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_ranking;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        changeMargin();

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        ImageView iv_explain = findViewById(R.id.iv_explain);
        List<Fragment> fragments = new ArrayList<>();
        List<String> strings = new ArrayList<>();

        iv_explain.setVisibility(View.GONE);

        // An indicator height of 0 hides the tab underline.
        tabLayout.setIndicatorHeight(0);
        // The fragment's isGiftReward argument is always true on this screen.
        fragments.add(GiftRankingFragment.newInstanceWithType(isUBi, true, giftId, defaultType));
        strings.add("礼物榜");


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, here 1, so every page stays alive.
        viewPager.setOffscreenPageLimit(strings.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        findViewById(R.id.left_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
    }

    /**
     * 改变title的间距，全屏状态下，title位置需要改变（status bar）
     */
    private void changeMargin() {
        FrameLayout.LayoutParams lp;
        // The cast below requires the title container's parent to use FrameLayout.LayoutParams.
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_title_container);
        lp = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
        // Only the top margin is set, to the status bar height, so the title sits below the status
        // bar that full-screen mode draws over.
        lp.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            //返回
            finish();
        } else if (v.getId() == R.id.right_layout) {
            // api_domain is passed as the format argument of membernotice_url, so that string must
            // contain a placeholder for it.
            WebNavigator.openUrl(getString(R.string.membernotice_url, getString(R.string.api_domain)));
        }
    }
}
