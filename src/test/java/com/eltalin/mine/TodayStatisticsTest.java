package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.eltalin.mine.todaystatistics.TodayStatistcsActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Today's statistics (TodayStatistcsActivity; nothing in the app opens it, so it is started by its intent). */
public class TodayStatisticsTest extends MineTests {

  @Test
  public void voiceAndVideoPagesShowTheServersFigures() {
    server.todayStatistics.put(uid(), Map.of(
        "voiceStatistics", Map.of("todayCallTime", "35", "todayFinishCount", "4"),
        "videoStatistics", Map.of("todayVideoTime", "12", "videoConnectedRate", "80")));
    View root = Robolectric.buildActivity(TodayStatistcsActivity.class).setup().get().getWindow().getDecorView();
    await(() -> text(root, "tv_audio_time").equals("35"));
    assertEquals("35", text(root, "tv_audio_time"));
    assertEquals("4", text(root, "tv_today_jiedan_number"));
    ((androidx.viewpager.widget.ViewPager) view(root, "view_pager")).setCurrentItem(1);
    await(() -> text(root, "tv_video_time").equals("12"));
    assertEquals("12", text(root, "tv_video_time"));
  }
}
