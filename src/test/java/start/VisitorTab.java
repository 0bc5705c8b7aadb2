package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;

/** A tab of the visitor home, opened by its route in an activity, its list laid out on a 720x1280 screen. */
public final class VisitorTab {
  private VisitorTab() {
  }

  public static RecyclerView list(String route, int listId) {
    Fragment tab = (Fragment) ARouter.getInstance().build(route).navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = tab.getView().findViewById(listId);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    return list;
  }

  /** Whether a tap on the row asks the visitor to log in (ShowLoginTipsDialogEvent). */
  public static boolean tapAsksToLogIn(View row) {
    AtomicBoolean asked = new AtomicBoolean();
    RxBus.getDefault().observerRxBus(ShowLoginTipsDialogEvent.class, e -> asked.set(true));
    row.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return asked.get();
  }
}
