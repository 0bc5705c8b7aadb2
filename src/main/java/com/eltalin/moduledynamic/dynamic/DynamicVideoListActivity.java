/*
 * Shows a full-screen feed of videos that swipes vertically, with one DynamicVideoListItemFragment
 * per DynamicVideoListItem. installViews sets up the pager and loads the first page.
 * onPageSelected requests another page once the user nears the end of the loaded items, and
 * loadVideoList appends the results to videoItems. The inner adapter reads that list for both its
 * count and its content, and noMoreData stops paging after an empty page comes back.
 */
package com.eltalin.moduledynamic.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicVideoListItem;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.fragment.DynamicVideoListItemFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dinamic/DynamicVideoListActivity")
public class DynamicVideoListActivity extends BaseActivity {
    private ViewPager2 viewPager;
    /**
     * Backing list for VideoPagerAdapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<DynamicVideoListItem> videoItems = new ArrayList<>();
    private VideoPagerAdapter pagerAdapter;
    /**
     * Set once a page comes back empty and never cleared here, so paging stops for the rest of the
     * activity's life.
     */
    private boolean noMoreData = false;
    /**
     * True from a request until a response for the current page is applied.
     */
    private boolean mLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_video_list;
    }

    @Override
    public void installViews() {
        //全屏，状态栏背景透明
        setFullScreen(true, R.color.transparent);
        setAndroidNativeLightStatusBar(false);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));

        viewPager = findViewById(R.id.vp_video_list);
        // Keeps one page alive on each side of the current one, so the next video's fragment
        // exists before the swipe.
        viewPager.setOffscreenPageLimit(1);
        //设置ViewPager的滑动方向为垂直
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Loads more once the selected position falls within the last five items. With 20
                // items loaded, selecting position 16 (16 > 15) requests the next page.
                if (!noMoreData && position > (videoItems.size() - 5)) {
                    if (!mLoading) {
                        mCurrentPage++;
                    }
                    loadVideoList();
                }
            }
        });

        pagerAdapter = new VideoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        loadVideoList();
    }

    private void loadVideoList() {
        // Requests page mCurrentPage with a page size of 20.
        mLoading = true;
        final int page = mCurrentPage;
        BizLayer.getInstance().getDynamicModule().getVideoList(page, 20, new AresSubscriber<List<DynamicVideoListItem>>() {
            @Override
            protected void onSuccess(List<DynamicVideoListItem> list) {
                if (!mLoading || page != mCurrentPage) {
                    return;
                }
                mLoading = false;
                // Page 1 replaces the list; any later page is appended to it.
                if (mCurrentPage == 1) {
                    videoItems.clear();
                }
                videoItems.addAll(list);
                pagerAdapter.notifyDataSetChanged();
                // An empty page marks the end of the feed; the count is unchanged because nothing
                // was added.
                if (list.size() == 0) {
                    noMoreData = true;
                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    class VideoPagerAdapter extends FragmentStateAdapter {

        public VideoPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Reads the item by position from videoItems, so the position must lie within the
            // current list size.
            return DynamicVideoListItemFragment.newInstance(videoItems.get(position));
        }

        @Override
        public int getItemCount() {
            return videoItems.size();
        }
    }
}
