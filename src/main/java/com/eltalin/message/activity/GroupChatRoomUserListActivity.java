/*
 * Lists a chat room's users in two tabs, each backed by a GroupUserListFragment built from the
 * same room id and type but a different first argument (1 or 2). Callers open the screen through
 * startActivity, which packs roomId and type as extras that installViews reads back. Both tabs
 * share one search box: pressing send or Enter passes the trimmed query to whichever fragment is
 * on screen and then hides the keyboard.
 */
package com.eltalin.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.message.R;
import com.eltalin.message.fragment.GroupUserListFragment;

import java.util.ArrayList;
import java.util.List;

import util.KeyboardUtils;

public class GroupChatRoomUserListActivity extends BaseActivity {



    private ViewPager viewPager;
    private EditText searchEdit;

    public static void startActivity(Context context, String roomId, int type) {
        Intent intent = new Intent(context, GroupChatRoomUserListActivity.class);
        // These extra keys must match the ones read in installViews, or the screen opens with a
        // null room id and type 0.
        intent.putExtra("roomId", roomId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat_room_user_list;
    }

    @Override
    public void installViews() {
        String roomId = getIntent().getStringExtra("roomId");

        int type = getIntent().getIntExtra("type", 0);

        // Type 0 picks the user-list title; every other value picks the gift-list title.
        mTitleBar.setTitle(type == 0 ? "用户列表" : "送礼列表");
        mTitleBar.setRightDrawable(R.mipmap.title_shezhi_icon);

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        searchEdit = (EditText) findViewById(R.id.et_key_work);
        List<Fragment> listViews = new ArrayList<>();
        listViews.add(new GroupUserListFragment(1, roomId, type));
        listViews.add(new GroupUserListFragment(2, roomId, type));
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("女神");
        tabTitles.add("男神");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), listViews, tabTitles);
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps both fragments alive, so the one picked for a
        // search is always attached.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        tabLayout.setViewPager(viewPager);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // The event argument can be null for IME actions, so it is checked before its key code
            // is read.
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // The pager's current index is used to pick from listViews, so that list's order
                // must match the adapter's page order; index 1 is the second tab's fragment.
                GroupUserListFragment groupUserListFragment = (GroupUserListFragment) listViews.get(viewPager.getCurrentItem());
                groupUserListFragment.searchUsers(searchEdit.getText().toString().trim());

                KeyboardUtils.hideKeyboard(searchEdit);
                return true;
            }
            return false;
        });

    }


}
