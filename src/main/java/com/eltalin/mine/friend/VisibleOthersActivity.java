/*
 * Shows who viewed another user's profile as a single VisibleListFragment page of type 0. The page
 * is for the uid that start passes under "intent_user_id". The tab strip is hidden but still bound
 * to the pager, which holds only this page.
 */
package com.eltalin.mine.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.fragment.VisibleListFragment;

import java.util.ArrayList;
import java.util.List;

public class VisibleOthersActivity extends BaseActivity {

    public static void start(Activity activity, String uid) {

        Intent it = new Intent(activity, VisibleOthersActivity.class);
        it.putExtra("intent_user_id", uid);
        activity.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visible_others;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("谁看过TA");
        // If the extra is missing, this is null, and it is passed to the fragment as is.
        String user_id = getIntent().getStringExtra("intent_user_id");
        SlidingTabLayout mSlidingTabLayout = findViewById(R.id.tablayout);
        mSlidingTabLayout.setVisibility(View.GONE);
        ViewPager viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(VisibleListFragment.newInstance(0, user_id));
        List<String> titles = new ArrayList<String>();
        titles.add("谁看过TA");
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // With a single page, a limit of 1 has no neighbour to preload.
        viewPager.setOffscreenPageLimit(titles.size());
        mSlidingTabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

}
