/*
 * A panel of topic tabs: each group gets its own TalkSubjectListFragment page in a ViewPager, with
 * an optional first "常用" tab of the most tapped topics. Every page reports clicks to one wrapper
 * listener. The wrapper adds to a per-topic count, reorders the common tab by count, saves the
 * counts as JSON in preferences, and then hands the caller the topic as plain text. setupTabs
 * reads those saved counts back, so the common tab survives restarts.
 */
package com.eltalin.base.talksubject;

import subject.SubjectCount;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.R;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.PreferenceStore;

/**话题库 支持分组切换*/
public class TalkSubjectView extends FrameLayout {
  /**
   * The common tab's page. It is null when setupTabs has not built one, and then
   * updateListFragment does nothing.
   */
  TalkSubjectListFragment listFragment;
  private View contentView, emptyView;
  private SlidingTabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * One entry per distinct tapped topic with its tap count. It is replaced by the stored list when
   * setupTabs loads saved counts.
   */
  List<SubjectCount> subjectCounts = new ArrayList<>();

  public TalkSubjectView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TalkSubjectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public TalkSubjectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**记录 话题库内容被点击的次数 统计常用分组*/
  private void countSubject(String subject) {
    // Matches on the exact string, so a topic is counted under its raw text, including any HTML
    // markup.
    for (SubjectCount subjectCount : subjectCounts) {
      if (subject.equals(subjectCount.name)) {
        subjectCount.count++;
        return;
      }
    }
    subjectCounts.add(new SubjectCount(subject));
  }

  /**初始化 布局*/
  private void initViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    contentView = inflater.inflate(R.layout.layout_chatinput_topic_library, null);
    addView(contentView);
    emptyView = findViewById(R.id.talkSubjectEmptyView);
    tabLayout = findViewById(R.id.tablayout);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
  }

  /**
   * 排序后 刷新 常用话题列表
   * */
  private void updateListFragment() {
    if (listFragment == null) {
      return;
    }
    // Sorts in descending order of count. For example, counts 2, 5, 3 become 5, 3, 2, and because
    // the sort is stable, ties keep their earlier order.
    Collections.sort(subjectCounts, new Comparator<SubjectCount>() {
      @Override
      public int compare(SubjectCount o1, SubjectCount o2) {
        return o2.count - o1.count;
      }
    });

    List<String> titles = new ArrayList<>();
    for (SubjectCount subjectCount : subjectCounts) {
      titles.add(subjectCount.name);
    }
    listFragment.updateSubjects(titles);
    // Written under the same key that setupTabs reads, so the next panel opens with this order.
    PreferenceStore.getInstance().putString("comm_talk_list", JSON.toJSONString(subjectCounts));
  }

  /**
   * @param activity        Activity
   * @param groups          分组
   * @param defaultSupported 默认支持 常用话题分组
   * @param listener        列表点击回调
   */
  public void setupTabs(FragmentActivity activity, List<TalkSubjectListFragment.TalkSubjectGroup> groups, boolean defaultSupported, final TalkSubjectListFragment.OnSubjectClickListener listener) {
    if (groups == null) {
      return;
    }

    // Always non-null and given to every page, so each page shows its send icon even when the
    // caller's listener is null. A tap is counted only when a caller listener exists.
    TalkSubjectListFragment.OnSubjectClickListener mListener = new TalkSubjectListFragment.OnSubjectClickListener() {
      @Override
      public void onSubjectClick(String content) {
        if (listener != null) {
          countSubject(content);
          updateListFragment();
          // Parses the topic as HTML and takes its text, so the caller gets the topic without
          // markup.
          content = Html.fromHtml(content).toString();
          listener.onSubjectClick(content);
        }
      }
    };

    emptyView.setVisibility(View.GONE);
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    if (defaultSupported) {
      titles.add("常用");
      // With nothing stored, subjects stays null and the common page opens on its empty view.
      String value = PreferenceStore.getInstance().getString("comm_talk_list", "");
      List<String> subjects = null;
      if (!TextUtils.isEmpty(value)) {
        subjectCounts = JSON.parseArray(value, SubjectCount.class);
        subjects = new ArrayList<>();
        for (SubjectCount subjectCount : subjectCounts) {
          subjects.add(subjectCount.name);
        }
      }
      listFragment = TalkSubjectListFragment.newInstance(subjects, null, null, null, mListener);
      fragments.add(listFragment);
    }

    // Titles and fragments are added in step, so index i of each list belongs to the same tab.
    for (TalkSubjectListFragment.TalkSubjectGroup group : groups) {
      titles.add(group.getName());
      if (defaultSupported) {
        fragments.add(TalkSubjectListFragment.newInstance(
            group.getSubjects(), group.getKeywords(),
            group.getEmptyText(), group.getImageUrl(),
            mListener));
      } else {
        fragments.add(TalkSubjectListFragment.newInstance(
            group.getSubjects(), group.getKeywords(),
            group.getEmptyText(), group.getImageUrl(),
            mListener));
      }

    }

    ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(), fragments, titles);
    viewPager.setAdapter(adapter);
    tabLayout.setViewPager(viewPager);
  }

  @Override
  public void setBackgroundResource(@DrawableRes int id) {
    // The background goes on the inflated content view, which fills the frame, rather than on the
    // frame itself.
    contentView.setBackgroundResource(id);
  }
}
