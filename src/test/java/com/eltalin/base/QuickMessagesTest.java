package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.dialog.sayhi.FemaleSayHiDialogFragment;
import com.eltalin.base.dialog.sayhi.NewEditReasonActivity;
import com.eltalin.base.fragment.CustomQuickMessageTextFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The custom quick messages of the say-hi panel: the user's texts from the server, one sent to a user, one added and deleted. */
public class QuickMessagesTest extends BaseDialogsTest {

  @Test
  public void aTextQuickMessageIsSentToTheUser() {
    server.addGreeting("晚上好", 1);
    CustomQuickMessageTextFragment f = new CustomQuickMessageTextFragment();
    Bundle args = new Bundle();
    args.putString("userId", "42");
    f.setArguments(args);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    RecyclerView rv = f.getView().findViewById(app().getResources().getIdentifier("rv_content", "id", app().getPackageName()));
    await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    View row = rv.findViewHolderForAdapterPosition(0).itemView;
    row.findViewById(app().getResources().getIdentifier("tv_send", "id", app().getPackageName())).performClick();
    await(() -> !server.quickMessagesSent.isEmpty());
    assertEquals("1:42", server.quickMessagesSent.get(0));
  }

  /** The text tab's add button writes a text; once reviewed it is listed in the tab (inside its refresh layout) and deleted from there. */
  @Test
  public void anAddedTextIsListedAndDeleted() {
    Bundle args = new Bundle();
    args.putString("intent_user_id", "42");
    FemaleSayHiDialogFragment d = show(FemaleSayHiDialogFragment.class, args);
    tap(d, "iv_add");
    NewEditReasonActivity editor = Robolectric.buildActivity(NewEditReasonActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
    ((EditText) editor.findViewById(R.id.reason_et)).setText("hiking on Sunday?");
    editor.findViewById(R.id.reason_btn).performClick();
    await(editor::isFinishing);
    server.greetings.get(0).put("isAdopt", 1);

    CustomQuickMessageTextFragment texts = (CustomQuickMessageTextFragment) d.getChildFragmentManager().getFragments().get(0);
    ((SmartRefreshLayout) texts.getView().findViewById(R.id.smRefresh)).autoRefresh();
    RecyclerView rv = texts.getView().findViewById(R.id.rv_content);
    await(() -> rows(rv) == 1);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    assertEquals("hiking on Sunday?", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
    assertFalse("the refresh layout's error text", hasText(texts.getView(), "SmartRefreshLayout"));

    tap(d, "tv_edit");
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
    await(() -> rows(rv) == 0);
    assertTrue(server.greetings.isEmpty());
  }

  /** The quick message dialog's list shows the messages it is handed, a row for each in its own layout. */
  @Test
  public void theDialogsQuickMessageListShowsItsMessages() {
    com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg text = new com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg();
    text.setType(3);
    text.setContent("晚上好");
    com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg voice = new com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg();
    voice.setType(1);
    voice.setVoiceTime(5);
    RecyclerView rv = new RecyclerView(host);
    rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
    host.setContentView(rv);
    com.eltalin.base.dialog.adapter.CustomQuickMessageDialogAdapter adapter = new com.eltalin.base.dialog.adapter.CustomQuickMessageDialogAdapter();
    rv.setAdapter(adapter);
    adapter.initData(new java.util.ArrayList<>(java.util.List.of(text, voice)));
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    assertEquals(2, rv.getChildCount());
    assertEquals("晚上好", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message_text)).getText().toString());
    assertEquals("5''", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time)).getText().toString());
  }

  private static int rows(RecyclerView rv) {
    return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
  }

  /** Whether a shown text of this view or its children contains the words. */
  private static boolean hasText(View v, String words) {
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) return true;
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        if (hasText(((android.view.ViewGroup) v).getChildAt(i), words)) return true;
      }
    }
    return false;
  }

  @Test
  public void anImageQuickMessageOpensFullScreen() {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("id", 2);
    m.put("type", 2);
    m.put("url", "https://img.example/hi.png");
    server.quickMessages.add(m);
    com.eltalin.base.fragment.CustomQuickMessageImageFragment f = new com.eltalin.base.fragment.CustomQuickMessageImageFragment();
    f.setArguments(new Bundle());
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    RecyclerView rv = f.getView().findViewById(app().getResources().getIdentifier("rv_content", "id", app().getPackageName()));
    await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    rv.findViewHolderForAdapterPosition(0).itemView.findViewById(app().getResources().getIdentifier("riv_img", "id", app().getPackageName())).performClick();
    android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    org.junit.Assert.assertTrue(preview.isShowing());
    android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
    androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) root.getChildAt(0);
    assertEquals(1, pager.getAdapter().getCount());
  }
}
