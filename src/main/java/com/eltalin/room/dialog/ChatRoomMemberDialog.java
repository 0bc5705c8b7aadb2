/*
 * Dialog with two swipeable tabs: the room's online members and its VIP-seat list. bindView copies
 * values from its own arguments into a separate bundle for each child fragment. It hands both
 * fragments to a ViewPagerAdapter with matching titles, links the tab strip and opens on the first
 * tab. It also subscribes to ChatRoomDismissEvent, so an event from elsewhere closes the dialog.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.rxbus.chatroom.ChatRoomDismissEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.room.R;
import com.eltalin.room.fragment.ChatRoomMemberOnlineFragment;
import com.eltalin.room.fragment.ChatRoomMemeberNobleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间在线成员、贵宾席列表
 */
public class ChatRoomMemberDialog extends RoomBaseDialogFragment {


    /**
     * 收到关闭事件时关闭弹框
     */
    private void onDismissEvent(ChatRoomDismissEvent dismissEvent) {
        // Uses the state-loss-tolerant dismiss because the event can arrive after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void bindView(View v) {
        String roomId = getArguments().getString("room_id");
        int isNobel = getArguments().getInt("is_nobel");
        String nobelAdvUrl = getArguments().getString("nobel_adv_url");

        int roomType = getArguments().getInt("roomType");

        ViewPager viewPager = v.findViewById(R.id.viewPager);
        SlidingTabLayout tablayout = v.findViewById(R.id.tablayout);

        // The online tab only receives the room id and room type; the nobel values go only to the
        // second tab's bundle.
        ChatRoomMemberOnlineFragment chatRoomMemberOnlineFragment = new ChatRoomMemberOnlineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("roomType", roomType);

        chatRoomMemberOnlineFragment.setArguments(bundle);


        ChatRoomMemeberNobleListFragment chatRoomMemeberNobleListFragment = new ChatRoomMemeberNobleListFragment();

        Bundle deviceIdBundle = new Bundle();
        deviceIdBundle.putString("room_id", roomId);
        deviceIdBundle.putInt("is_nobel", isNobel);
        deviceIdBundle.putString("nobel_adv_url", nobelAdvUrl);

        chatRoomMemeberNobleListFragment.setArguments(deviceIdBundle);

        // Fragment order must match the title order below: index 0 is online users, index 1 the
        // VIP seats.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(chatRoomMemberOnlineFragment);
        fragmentList.add(chatRoomMemeberNobleListFragment);

        List<String> fragmentTitle = new ArrayList<>();
        fragmentTitle.add("在线用户");
        fragmentTitle.add("贵宾席");

        ViewPagerAdapter mViewPagerAdapter =
                new ViewPagerAdapter(getChildFragmentManager(), fragmentList, fragmentTitle);

        /**
         * 设置缓存页面
         */
        viewPager.setAdapter(mViewPagerAdapter);
        // A limit equal to the tab count (2) keeps both pages alive, so switching tabs does not
        // destroy the other page.
        viewPager.setOffscreenPageLimit(fragmentTitle.size());
        tablayout.setViewPager(viewPager);
        /**
         * 设置默认页
         */
        viewPager.setCurrentItem(0);

        // Registered after the pager is built; the handler only dismisses the dialog.
        observerRxBus(ChatRoomDismissEvent.class, dismissEvent -> onDismissEvent(dismissEvent));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_member;
    }

    /**
     * Empty override, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View view) {

    }

}
