package com.eltalin.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.fragment.CustomQuickMessageTextFragment;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

/** The custom quick messages of the say-hi panel: the user's texts from the server, one sent to a user. */
public class QuickMessagesTest extends BaseDialogsTest {

  @Test
  public void aTextQuickMessageIsSentToTheUser() {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("id", 1);
    m.put("type", 3);
    m.put("content", "晚上好");
    server.quickMessages.add(m);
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
