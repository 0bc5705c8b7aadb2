package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.dialog.sayhi.FemaleSayHiDialogFragment;
import com.eltalin.base.dialog.sayhi.NewEditReasonActivity;
import com.eltalin.base.dialog.sayhi.NewSayHiSimpleDialogFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The say-hi dialogs of a chat (as ConversationActivity opens them): the user's greeting texts, writing one, removing one. */
public class SayHiDialogsTest extends BaseDialogsTest {

  private NewSayHiSimpleDialogFragment openSimple(List<String> picked) {
    Bundle args = new Bundle();
    args.putString("intent_user_id", "42");
    NewSayHiSimpleDialogFragment d = show(NewSayHiSimpleDialogFragment.class, args);
    d.setSelectListener(picked::add);
    await(() -> ((RecyclerView) view(d, "list_rv")).getAdapter().getItemCount() == server.greetings.size());
    return d;
  }

  @Test
  public void aReviewedGreetingIsPickedForTheChat() {
    server.addGreeting("你好呀", 1);
    server.addGreeting("在吗", 0);
    List<String> picked = new ArrayList<>();
    NewSayHiSimpleDialogFragment d = openSimple(picked);
    tapRow(d, "list_rv", 1);
    assertTrue("a text under review is not sent", picked.isEmpty() && d.isShowing());
    tapRow(d, "list_rv", 0);
    assertEquals(List.of("你好呀"), picked);
    assertFalse(d.isShowing());
  }

  @Test
  public void aWrittenGreetingWaitsForReviewAndTheListReloads() {
    NewSayHiSimpleDialogFragment d = openSimple(new ArrayList<>());
    tap(d, "submit_tv");
    Intent next = shadowOf(app()).getNextStartedActivity();
    assertEquals(NewEditReasonActivity.class.getName(), next.getComponent().getClassName());
    NewEditReasonActivity edit = Robolectric.buildActivity(NewEditReasonActivity.class, next).setup().get();
    int et = app().getResources().getIdentifier("reason_et", "id", app().getPackageName());
    int btn = app().getResources().getIdentifier("reason_btn", "id", app().getPackageName());
    ((EditText) edit.findViewById(et)).setText("   ");
    edit.findViewById(btn).performClick();
    assertFalse("blank text is refused", edit.isFinishing());
    ((EditText) edit.findViewById(et)).setText(" 一起聊聊 ");
    edit.findViewById(btn).performClick();
    await(edit::isFinishing);
    assertEquals("一起聊聊", server.greetings.get(0).get("content"));
    assertEquals(0, server.greetings.get(0).get("isAdopt"));
    await(() -> ((RecyclerView) view(d, "list_rv")).getAdapter().getItemCount() == 1);
  }

  @Test
  public void deletingRemovesTheGreetingOnTheServerAndInTheList() {
    server.addGreeting("早上好", 1);
    server.addGreeting("晚安", 1);
    NewSayHiSimpleDialogFragment d = openSimple(new ArrayList<>());
    tapInRow(d, "list_rv", 0, "ivDelete");
    await(() -> server.greetings.size() == 1);
    await(() -> ((RecyclerView) view(d, "list_rv")).getAdapter().getItemCount() == 1);
    assertEquals("晚安", server.greetings.get(0).get("content"));
  }

  @Test
  public void femaleDialogAddsATextThroughTheEditPage() {
    Bundle args = new Bundle();
    args.putString("intent_user_id", "42");
    FemaleSayHiDialogFragment d = show(FemaleSayHiDialogFragment.class, args);
    tap(d, "tv_edit");
    assertEquals("完成", text(d, "tv_edit"));
    tap(d, "tv_edit");
    assertEquals("管理", text(d, "tv_edit"));
    tap(d, "iv_add");
    assertOpened(NewEditReasonActivity.class.getName());
  }
}
