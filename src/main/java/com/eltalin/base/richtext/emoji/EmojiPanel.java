/*
 * The emoji panel of the chat inputs, built into the caller's container: a page of emoji for each
 * group that EmojiManager holds (EmojiItemFragment; a group's type says how its emoji are sent: 2
 * by file name, 3 as big emoji, others by tag) and a row of the groups' icons (EmojiDialogAdapter)
 * that switches the pages. show and hide show and hide the container.
 */
package com.eltalin.base.richtext.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import emojicore.EmojiManager;
import util.ScreenUtils;

public class EmojiPanel {
    private EmojiSelectListener listener;
    private View container;

    public interface EmojiSelectListener {
        /** An emoji to put into the text: its code, its name (or icon), its place among the emoji, the group's type. */
        void selectEmoji(String code, String name, int index, int type);

        void selectBigEmoji(EmojiData data);
    }

    public void setSelectListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    public void init(FragmentActivity activity, View container) {
        this.container = container;
        ViewGroup parent = (ViewGroup) container;
        // a panel built again into the container replaces the earlier one's views; the container's own (the chat's 删除/确定) stay
        for (int i = parent.getChildCount() - 1; i >= 0; i--) if (parent.getChildAt(i).getTag() == EmojiPanel.class) parent.removeViewAt(i);
        List<EmojiFatherBean> groups = EmojiManager.getInstance().getEmojiGroups();
        EmojiSelectListener forward = new EmojiSelectListener() {
            @Override
            public void selectEmoji(String code, String name, int index, int type) {
                if (listener != null) {
                    listener.selectEmoji(code, name, index, type);
                }
            }

            @Override
            public void selectBigEmoji(EmojiData data) {
                if (listener != null) {
                    listener.selectBigEmoji(data);
                }
            }
        };
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (EmojiFatherBean group : groups) {
            pages.add(EmojiItemFragment.newInstance(group.getExpressionList(), group.getType() == 3 ? 4 : 7, group.getType(), forward));
            titles.add(group.getName());
        }
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setTag(EmojiPanel.class);
        parent.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(200)));
        pager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(), pages, titles));

        RecyclerView tabs = new RecyclerView(activity);
        tabs.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        EmojiDialogAdapter tabAdapter = new EmojiDialogAdapter(activity);
        tabs.setAdapter(tabAdapter);
        tabs.setTag(EmojiPanel.class);
        parent.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabAdapter.setListener(position -> pager.setCurrentItem(position));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).setSelect(i == position);
                }
                tabAdapter.initData(groups);
            }
        });
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setSelect(i == 0);
        }
        tabAdapter.initData(groups);
    }

    public void show() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
