/*
 * Shows red packet history in two swipeable tabs, received and sent. Each tab is a
 * ChatRoomRedPackRecordFragment built with its tab kind (1 or 2) and the chat type passed to
 * start, which defaults to 0 when the extra is missing. The tab strip is bound to the pager after
 * the adapter is set.
 */
package com.eltalin.room.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.room.R;
import com.eltalin.room.fragment.ChatRoomRedPackRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 红包记录
 */
@Route(path = "/activity/ChatRoomRedPackRecordActivity")
public class ChatRoomRedPackRecordActivity extends BaseActivity {

    public static void start(Context context,int chatType) {
        Intent intent = new Intent(context, ChatRoomRedPackRecordActivity.class);
        intent.putExtra("chatType",chatType);
        context.startActivity(intent);
    }

    /**
     * Filled once in installViews, in the same order as the tab titles, so page 0 is received and
     * page 1 is sent.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack_record;
    }

    @Override
    public void installViews() {

        mTitleBar.setTitle("红包记录");
        int chatType = getIntent().getIntExtra("chatType", 0);
        SlidingTabLayout slidingTabLayout = findViewById(R.id.slidingtablayout);
        ViewPager viewpage = findViewById(R.id.view_pager);

        List<String> titles = new ArrayList<>();
        titles.add("我收到的");
        titles.add("我发出的");

        fragments.add(ChatRoomRedPackRecordFragment.newInstance(1, chatType));
        fragments.add(ChatRoomRedPackRecordFragment.newInstance(2, chatType));

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpage.setAdapter(pagerAdapter);

        slidingTabLayout.setViewPager(viewpage);
        // A limit equal to the page count keeps both tab pages attached, so switching tabs does
        // not rebuild them.
        viewpage.setOffscreenPageLimit(fragments.size());
    }

}
