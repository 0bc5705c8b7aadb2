/*
 * Shows the user's social lists as FriendListFragment pages in a ViewPager, set up entirely from
 * fields the router fills from intent extras. In normal mode there are three tabs (types 0, 1 and
 * 2: friend, follow, fans). They share the same share option, mention flag, action type and
 * familyId, and mType picks the opening tab. With isOnlyShowFollow set, one filtered follow list
 * of type 1 is shown and the tab strip is hidden.
 */
package com.eltalin.mine.friend;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.fragment.FriendListFragment;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

@Route(path = "/mine/FriendListActivity")
public class FriendListActivity extends BaseActivity {

    @Autowired()
    public int mType;
    @Autowired()
    public boolean isAtPeople;
    @Autowired()
    public int friendActionType;
    @Autowired()
    public ChatRoomShareOption mChatRoomShareOption;
    @Autowired()
    public boolean isOnlyShowFollow;

    @Autowired
    public String familyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        View llRoot = findViewById(R.id.ll_root);
        // The full-screen layout draws under the status bar, so the root is padded down by the
        // status bar's height.
        llRoot.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        SlidingTabLayout mSlidingTabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        TextView tvTitle = findViewById(R.id.tv_title);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        if (!isOnlyShowFollow) {
            fragmentList.add(FriendListFragment.newInstance(0, mChatRoomShareOption, isAtPeople, friendActionType, familyId));
            fragmentList.add(FriendListFragment.newInstance(1, mChatRoomShareOption, isAtPeople, friendActionType, familyId));
            fragmentList.add(FriendListFragment.newInstance(2, mChatRoomShareOption, isAtPeople, friendActionType, familyId));

            titles.add(mActivity.getString(R.string.str_friend));
            titles.add(mActivity.getString(R.string.str_follow));
            titles.add(mActivity.getString(R.string.str_fans));

            mSlidingTabLayout.setVisibility(View.VISIBLE);
            tvTitle.setText("好友列表");
        } else {
            fragmentList.add(FriendListFragment.newInstanceFiltered(1, true));
            mSlidingTabLayout.setVisibility(View.GONE);
            tvTitle.setText("关注的人");
        }

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // Keeps every tab's fragment alive. In follow-only mode titles is empty, and ViewPager
        // treats a limit below 1 as 1.
        viewPager.setOffscreenPageLimit(titles.size());
        mSlidingTabLayout.setViewPager(viewPager);
        // The whole if-else chain below is the body of this unbraced if, so a tab is chosen only
        // in three-tab mode. mType 1 or 2 opens that tab, and any other value opens the first; for
        // example, mType 7 lands on friends.
        if (!isOnlyShowFollow)
            if (mType == 0)
                viewPager.setCurrentItem(0);
            else if (2 == mType)
                viewPager.setCurrentItem(2);
            else if (1 == mType)
                viewPager.setCurrentItem(1);
            else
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
