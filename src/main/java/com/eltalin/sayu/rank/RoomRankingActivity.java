/*
 * Full-screen container for the room ranking. It moves the title bar below the status bar, shows a
 * single RoomRankingFragment tab in a ViewPager, and handles the back and rules buttons. The
 * routed isLast flag is passed on to that fragment.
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

@Route(path = "/sayu/RoomRankingActivity")
public class RoomRankingActivity extends BaseActivity {

    @Autowired
    boolean isLast;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_ranking;
    }

    /**
     * The title container's parent is a FrameLayout; its top margin is set to the status bar
     * height so the title starts below the status bar in full-screen mode.
     */
    private void applyTitleMargin() {
        RelativeLayout titleParentRl = findViewById(R.id.rl_title_container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleParentRl.getLayoutParams();
        layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        titleParentRl.setLayoutParams(layoutParams);
    }

    @Override
    public void installViews() {
        // Full screen is turned on before the title margin is applied.
        setFullScreen(true);
        applyTitleMargin();
        SlidingTabLayout slidingTabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        ImageView iv_explain = findViewById(R.id.iv_explain);
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        iv_explain.setVisibility(View.GONE);
        // An indicator height of 0 hides the tab underline.
        slidingTabLayout.setIndicatorHeight(0);

        fragmentList.add(RoomRankingFragment.newInstance(isLast));
        titles.add("房间榜");

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // With one title the limit is 1, so the only page stays created.
        viewPager.setOffscreenPageLimit(titles.size());

        slidingTabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        findViewById(R.id.left_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.right_layout) {
            //规则页面
            WebNavigator.openUrl(getString(R.string.membernotice_url, getString(R.string.api_domain)));
        }
    }


}
