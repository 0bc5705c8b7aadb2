package com.eltalin.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.talksubject.TalkSubjectListFragment;
import com.eltalin.base.talksubject.TalkSubjectView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import subject.SubjectCount;
import util.PreferenceStore;

/** The topic library of the chat input: groups as tabs, a picked topic sent as plain text, the often-used tab first. */
public class TalkSubjectTest extends BaseDialogsTest {

  @Test
  public void aPickedTopicIsSentAndCountedInTheOftenUsedTab() {
    SubjectCount used = new SubjectCount("聊聊电影");
    used.count = 3;
    PreferenceStore.getInstance().putString("comm_talk_list", JSON.toJSONString(List.of(used)));
    TalkSubjectListFragment.TalkSubjectGroup group = new TalkSubjectListFragment.TalkSubjectGroup();
    group.setName("破冰");
    group.setSubjects(new ArrayList<>(List.of("你喜欢旅行吗", "周末做什么")));
    group.setKeywords(List.of("旅行"));
    TalkSubjectView view = new TalkSubjectView(host, null);
    host.setContentView(view);
    List<String> sent = new ArrayList<>();
    view.setupTabs(host, List.of(group), true, sent::add);
    settle();
    ViewPager pager = view.findViewById(app().getResources().getIdentifier("viewPager", "id", app().getPackageName()));
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("破冰", pager.getAdapter().getPageTitle(1));
    pager.setCurrentItem(1);
    settle();
    RecyclerView list = pageList(pager, 1);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertEquals(List.of("你喜欢旅行吗"), sent);
    RecyclerView often = pageList(pager, 0);
    assertEquals(2, often.getAdapter().getItemCount());
  }

  /** The topics picked are counted for good: the often-used tab of the next chat input lists them, the most used first. */
  @Test
  public void pickedTopicsStayInTheOftenUsedTabOfTheNextInput() {
    PreferenceStore.getInstance().putString("comm_talk_list", "");
    TalkSubjectListFragment.TalkSubjectGroup group = new TalkSubjectListFragment.TalkSubjectGroup();
    group.setName("破冰");
    group.setSubjects(new ArrayList<>(List.of("你喜欢旅行吗", "周末做什么")));
    TalkSubjectView view = new TalkSubjectView(host, null);
    host.setContentView(view);
    view.setupTabs(host, List.of(group), true, content -> { });
    settle();
    ViewPager pager = view.findViewById(app().getResources().getIdentifier("viewPager", "id", app().getPackageName()));
    pager.setCurrentItem(1);
    settle();
    RecyclerView list = pageList(pager, 1);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    list.findViewHolderForAdapterPosition(1).itemView.performClick();

    androidx.fragment.app.FragmentActivity next = picturePage().get();
    TalkSubjectView nextView = new TalkSubjectView(next, null);
    next.setContentView(nextView);
    nextView.setupTabs(next, List.of(group), true, content -> { });
    settle();
    ViewPager nextPager = nextView.findViewById(app().getResources().getIdentifier("viewPager", "id", app().getPackageName()));
    RecyclerView often = pageList(nextPager, 0);
    assertEquals(2, often.getAdapter().getItemCount());
    assertEquals("周末做什么", ((android.widget.TextView) often.findViewHolderForAdapterPosition(0).itemView.findViewById(app().getResources().getIdentifier("tv_content", "id", app().getPackageName()))).getText().toString());
  }

  /** A topic page that Android rebuilds with its activity (a rotation of the call page) still lists its topics. */
  @Test
  public void aRebuiltTopicPageStillListsItsTopics() {
    TalkSubjectListFragment.TalkSubjectGroup group = new TalkSubjectListFragment.TalkSubjectGroup();
    group.setName("破冰");
    group.setSubjects(new ArrayList<>(List.of("你喜欢旅行吗", "周末做什么")));
    org.robolectric.android.controller.ActivityController<com.eltalin.base.activity.LookBigPicActivity> page = picturePage();
    TalkSubjectView view = new TalkSubjectView(page.get(), null);
    page.get().setContentView(view);
    view.setupTabs(page.get(), List.of(group), false, null);
    settle();
    page.recreate();
    settle();
    RecyclerView list = page.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(app().getResources().getIdentifier("list_rv", "id", app().getPackageName()));
    assertEquals(2, list.getAdapter().getItemCount());
  }

  /** The topic list on the pager's page, laid out on the phone's width. */
  private RecyclerView pageList(ViewPager pager, int page) {
    RecyclerView list = ((com.eltalin.commonwidget.viewpager.ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(app().getResources().getIdentifier("list_rv", "id", app().getPackageName()));
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, 1920);
    return list;
  }
}
