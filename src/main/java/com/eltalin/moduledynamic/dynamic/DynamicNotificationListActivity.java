/*
 * Builds a notification screen with four tabs, each backed by a DynamicNotificationListFragment
 * created with an index from 0 to 3. The fragments are shown in a ViewPager tied to a
 * SlidingTabLayout. Titles and fragments are paired by list position, so the two lists must keep
 * the same length and order.
 */
package com.eltalin.moduledynamic.dynamic;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.fragment.DynamicNotificationListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dinamic/DynamicNotificationListActivity")
public class DynamicNotificationListActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_notification;
    }

    @Override
    public void installViews() {
        // Lets the root view take the system window insets as padding while the activity draws
        // full screen.
        mLlBaseRoot.setFitsSystemWindows(true);
        setFullScreen(true);
        mTitleBar.setTitle(getString(R.string.dynamic_notification_title));

        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.vp_notifications);

        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("点赞");
        titles.add("评论");
        titles.add("@我");

        List<Fragment> fragments = new ArrayList<>();
        // Each index matches the title added at the same position above.
        fragments.add(DynamicNotificationListFragment.newInstance(0));
        fragments.add(DynamicNotificationListFragment.newInstance(1));
        fragments.add(DynamicNotificationListFragment.newInstance(2));
        fragments.add(DynamicNotificationListFragment.newInstance(3));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        // Called after the adapter is set, so the pager already holds the four pages when it is
        // attached.
        tabLayout.setViewPager(viewPager);
    }

}
