/*
 * Shows the signed-in user's visitor lists as VisibleListFragment pages in a ViewPager, all keyed
 * to UserSession's uid. The str_visitor_look_me page (type 0) is always present. The
 * str_visitor_me_look page (type 1) is added unless the routed type is 1. The first tab always
 * opens.
 */
package com.eltalin.mine.friend;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.fragment.VisibleListFragment;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

@Route(path = "/mine/VisibleListActivity")
public class VisibleListActivity extends BaseActivity {


    /**
     * Filled from the "type" intent extra by the router. A value of 1 limits the screen to the
     * first tab; any other value, including the default 0, shows both tabs.
     */
    @Autowired()
    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visible_list;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        View llRoot = findViewById(R.id.ll_root);
        // The screen is set to full screen, so the root is padded by the status bar height to keep
        // the tabs below it.
        llRoot.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        SlidingTabLayout mSlidingTabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        fragmentList.add(VisibleListFragment.newInstance(0, UserSession.getUid()));
        titles.add(mActivity.getString(R.string.str_visitor_look_me));
        if (type != 1) {
            fragmentList.add(VisibleListFragment.newInstance(1, UserSession.getUid()));
            titles.add(mActivity.getString(R.string.str_visitor_me_look));
        }

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // The offscreen limit equals the tab count, so both pages stay loaded when there are two
        // tabs.
        viewPager.setOffscreenPageLimit(titles.size());
        mSlidingTabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        findViewById(R.id.left_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_layout) {
            finish();
        }
    }

}
