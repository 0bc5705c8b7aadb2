package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.activity.LookBigPicActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.config.HttpUrlManager;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.AppServer;

/** The base part's dialogs, opened the way the app opens them (BaseDialogFragment.showDialog) over its picture viewer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseDialogsTest {
  protected AppServer server;
  protected FragmentActivity host;

  @Before
  public void openHost() throws Exception {
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    host = picturePage().get();
  }

  /** A new picture viewer page, the host the dialogs open over. */
  protected static ActivityController<LookBigPicActivity> picturePage() {
    // The route /photos/LookBigPicActivity waits for its Root (ARouter$$Root$$base, whose other groups are not in yet).
    Intent intent = new Intent(app(), LookBigPicActivity.class).putExtra("path", "/nowhere.png");
    return Robolectric.buildActivity(LookBigPicActivity.class, intent).setup();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  protected static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  protected <T extends BaseDialogFragment> T show(Class<T> type, Bundle args) {
    @SuppressWarnings("unchecked")
    T dialog = (T) BaseDialogFragment.showDialog(host, type, args);
    settle();
    assertTrue(type.getSimpleName() + " shows", dialog.isShowing());
    return dialog;
  }

  /** Lets the app's requests and the main looper run until the condition holds (at most about 5 s). */
  protected static void await(java.util.function.BooleanSupplier done) {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /** Lets the app's requests and the main looper run for about a second. */
  protected static void settle() {
    for (int i = 0; i < 25; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
      try {
        Thread.sleep(15);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  protected static String text(BaseDialogFragment d, String idName) {
    return ((TextView) view(d, idName)).getText().toString();
  }

  protected static View view(BaseDialogFragment d, String idName) {
    int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
    View v = d.getDialog().getWindow().getDecorView().findViewById(id);
    assertTrue("view " + idName, v != null);
    return v;
  }

  protected static void tap(BaseDialogFragment d, String idName) {
    view(d, idName).performClick();
    settle();
  }

  /** Taps the view with this id in row n of a list in the dialog. */
  protected static void tapInRow(BaseDialogFragment d, String listId, int n, String idName) {
    tapRow(d, listId, -1);
    RecyclerView rv = (RecyclerView) view(d, listId);
    rv.findViewHolderForAdapterPosition(n).itemView.findViewById(app().getResources().getIdentifier(idName, "id", app().getPackageName())).performClick();
    settle();
  }

  /** Taps row n of a list in the dialog (n -1: only lays the list out). */
  protected static void tapRow(BaseDialogFragment d, String listId, int n) {
    RecyclerView rv = (RecyclerView) view(d, listId);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    if (n < 0) return;
    rv.findViewHolderForAdapterPosition(n).itemView.performClick();
    settle();
  }

  protected static String nextStartedActivity() {
    Intent next = shadowOf(app()).getNextStartedActivity();
    return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
  }

  protected static void assertOpened(String className) {
    assertEquals(className, nextStartedActivity());
  }
}
