/*
 * Shows a pager of three rank lists for hour, day and week, built from the room_id and
 * room_rank_type arguments set by newInstance. installViews reads those arguments, picks the page
 * fragment class and the header art from rankType, and keeps the segment tabs and the ViewPager in
 * step in both directions. Loading data is left to the page fragments, so netWorkRequest does
 * nothing.
 */
package com.eltalin.room.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.commonwidget.tablayout.SegmentTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ContributionsOrCharmRankFragment extends BaseFragment {

    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    private String roomId;
    private int rankType;


    /**
     * installViews reads both keys back from getArguments, so the fragment must be created through
     * this method.
     */
    public static ContributionsOrCharmRankFragment newInstance(int rankType, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("room_rank_type", rankType);
        ContributionsOrCharmRankFragment fragment = new ContributionsOrCharmRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contributions_or_charm_rank;
    }

    @Override
    public void installViews() {
        roomId = getArguments().getString("room_id");
        rankType = getArguments().getInt("room_rank_type");

        rootView.setBackgroundColor(Color.TRANSPARENT);
        tabLayout = findViewById(R.id.segment_tab_layout);
        tabLayout.setBarColor(ContextCompat.getColor(mActivity, R.color.transparent));
        viewPager = findViewById(R.id.view_pager);
        ImageView topBgIv = findViewById(R.id.iv_top_bg);
        // rankType 2 uses the contributions background and its own select colour. Every other type
        // uses the rank background and colour.
        ImageLoader.loadResource(getContext(), rankType == 2 ? R.mipmap.contributions_bg : R.mipmap.rank_bg, topBgIv);
        List<Fragment> fragments = new ArrayList<>();

        // rankType 3 builds ChatRoomRoomRankItemFragment pages without a room id, while other
        // types pass roomId. The period index 1, 2, 3 follows the order of the titles below.
        if (rankType == 3) {
            fragments.add(ChatRoomRoomRankItemFragment.newInstance(rankType, 1));
            fragments.add(ChatRoomRoomRankItemFragment.newInstance(rankType, 2));
            fragments.add(ChatRoomRoomRankItemFragment.newInstance(rankType, 3));
        } else {
            fragments.add(ChatRoomRankItemFragment.newInstance(roomId, rankType, 1));
            fragments.add(ChatRoomRankItemFragment.newInstance(roomId, rankType, 2));
            fragments.add(ChatRoomRankItemFragment.newInstance(roomId, rankType, 3));
        }


        List<String> titles = new ArrayList<>();
        titles.add("时榜");
        titles.add("日榜");
        titles.add("周榜");

        tabLayout.setTextSelectColor(getResources().getColor(rankType == 2 ? R.color.color_50D8E3 : R.color.color_FF4461));
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        // The limit equals the page count, so all three pages stay alive while swiping instead of
        // being rebuilt.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setTabData(titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Swiping between pages updates the selected tab, mirroring the tab listener above. The
        // header image is reloaded with the same resource chosen from rankType.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                ImageLoader.loadResource(getContext(), rankType == 2 ? R.mipmap.contributions_bg : R.mipmap.rank_bg, topBgIv);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //默认进入的是日榜
        viewPager.setCurrentItem(1);
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    @Override
    public void netWorkRequest() {
    }
}
