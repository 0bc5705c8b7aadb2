package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab's row, in its own JVM: a test before it in the same process left requests that signed its user out. */
@RunWith(RobolectricTestRunner.class)
public class SayuRowPriceTest {

  /** The home tab's rank entry carries a word; a row's price, white at 60 % as the adapter colours it, lies on a dark bar. */
  @Test
  public void aRowsPriceLiesOnADarkBarAndTheRankEntryHasAWord() throws Exception {
    Screen screen = SayuListTest.signedIn();
    Map<String, Object> her = screen.server.addUser("13800000002");
    her.put("voiceOn", true);
    her.put("voiceTariff", "30");
    RecyclerView list = SayuListTest.homeList(screen);
    SayuListAdapter adapter = (SayuListAdapter) list.getAdapter();
    for (int i = 0; i < 20 && adapter.getData().stream().noneMatch(e -> "30".equals(e.getVoiceTariff())); i++) screen.settle();
    assertEquals("排行榜", ((TextView) screen.activity().findViewById(R.id.img_rank)).getText().toString());
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    int at = 0;
    while (!"30".equals(adapter.getData().get(at).getVoiceTariff())) at++;
    TextView price = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tv_ubi_money);
    assertEquals("30", price.getText().toString());
    View bar = price;
    while (!(bar.getBackground() instanceof ColorDrawable) || ((ColorDrawable) bar.getBackground()).getAlpha() == 0) bar = (View) bar.getParent();
    assertTrue(Color.luminance(((ColorDrawable) bar.getBackground()).getColor()) < 0.2f);
  }
}
