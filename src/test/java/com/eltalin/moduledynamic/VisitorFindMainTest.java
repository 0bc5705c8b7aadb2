package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The visitor home's moments tab (/dinamic/VisitorFindMainFragment): the bundled posts; a tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class VisitorFindMainTest {

  @Test
  public void visitorSeesBundledPostsAndIsAskedToLogIn() {
    Fragment tab = (Fragment) ARouter.getInstance().build("/dinamic/VisitorFindMainFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = tab.getView().findViewById(R.id.rv_content_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    assertEquals(3, list.getAdapter().getItemCount());
    View first = list.getChildAt(0);
    assertEquals("小雨", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    assertEquals("3分钟前 · 浏览12次 · 上海", ((TextView) first.findViewById(R.id.tv_time_location)).getText().toString());
    AtomicBoolean asked = new AtomicBoolean();
    RxBus.getDefault().observerRxBus(ShowLoginTipsDialogEvent.class, e -> asked.set(true));
    first.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(asked.get());
  }
}
