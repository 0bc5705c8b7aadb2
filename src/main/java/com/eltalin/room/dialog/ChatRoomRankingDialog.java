/*
 * Bottom sheet that pages between three ranking lists under a sliding tab strip: two ranks scoped
 * to the current room and one site-wide rank. It closes itself when the left control is tapped or
 * when an AltUserEvent arrives on RxBus. The RxBus subscription taken in bindView lives until
 * onDestroyView releases it.
 */
package com.eltalin.room.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.room.R;
import com.eltalin.room.fragment.ContributionsOrCharmRankFragment;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import rx.Subscription;

/**
 * 排行榜
 */
public class ChatRoomRankingDialog extends BottomBaseDialogFragment {

    private Subscription altUserSubscription;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_dialog_ranking;
    }

    @Override
    public void bindView(View v) {

        String roomId = getArguments().getString("room_id");

        ViewPager viewPager = v.findViewById(R.id.viewPager);
        SlidingTabLayout tabLayout = v.findViewById(R.id.tab_layout);

        v.findViewById(R.id.left_layout).setOnClickListener(this);
        v.findViewById(R.id.right_layout).setOnClickListener(this);

        // Fragments and titles are matched by index, so the two lists must keep the same order and
        // length. The site-wide page gets an empty room id.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ContributionsOrCharmRankFragment.newInstance(2, roomId));
        fragments.add(ContributionsOrCharmRankFragment.newInstance(1, roomId));
        fragments.add(ContributionsOrCharmRankFragment.newInstance(3, ""));
        List<String> titleList = new ArrayList<>();
        titleList.add("贡献榜");
        titleList.add("魅力榜");
        titleList.add("全站榜");
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, titleList));
        // The offscreen limit equals the page count, so all three pages stay loaded once created
        // and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(titleList.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        altUserSubscription = RxBus.getDefault().observerRxBus(AltUserEvent.class, this::onAltUserEvent);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The right control only shows a toast, and the left one closes the sheet.
        if (id == R.id.right_layout) {
            ToastUtils.show("帮助");
        } else if (id == R.id.left_layout) {

            dismissAllowingStateLoss();
        }
    }

    private void onAltUserEvent(AltUserEvent event) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops the bus from calling dismiss after the view is gone. Nulling
        // the field lets a later bindView subscribe again.
        if (altUserSubscription != null) {
            if (!altUserSubscription.isUnsubscribed()) {
                altUserSubscription.unsubscribe();
            }
            altUserSubscription = null;
        }
    }
}
