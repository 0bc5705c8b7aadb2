package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import emojicore.EmojiManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import span.DrawableSpan;
import storage.EmojiStorage;

/** The emoji of the chat inputs: the panel's pages per group, and tags in a text drawn as pictures. */
public class EmojiTest extends BaseDialogsTest {

  private static EmojiFatherBean group(int type, EmojiData... emoji) {
    EmojiFatherBean g = new EmojiFatherBean();
    g.setType(type);
    g.setExpressionList(new ArrayList<>(List.of(emoji)));
    return g;
  }

  private static EmojiData emoji(String name, String file, String icon) {
    EmojiData e = new EmojiData();
    e.setName(name);
    e.setFileName(file);
    e.setIcon(icon);
    return e;
  }

  private static void tapLast(RecyclerView rv, String idName) {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView
        .findViewById(app().getResources().getIdentifier(idName, "id", app().getPackageName())).performClick();
  }

  @Test
  public void thePanelSendsSmallEmojiAsTextAndBigOnesWhole() {
    EmojiData big = emoji("鼓掌", "clap.gif", "https://img.example/clap.gif");
    EmojiManager.getInstance().setEmojiGroups(List.of(group(1, emoji("[微笑]", "smile.png", null)), group(3, big)));
    LinearLayout container = new LinearLayout(host);
    container.setOrientation(LinearLayout.VERTICAL);
    host.setContentView(container);
    List<String> typed = new ArrayList<>();
    List<EmojiData> bigSent = new ArrayList<>();
    EmojiPanel panel = new EmojiPanel();
    panel.setSelectListener(new EmojiPanel.EmojiSelectListener() {
      @Override
      public void selectEmoji(String code, String name, int index, int type) {
        typed.add(code + "#" + index);
      }

      @Override
      public void selectBigEmoji(EmojiData data) {
        bigSent.add(data);
      }
    });
    panel.init(host, container);
    settle();
    ViewPager pager = (ViewPager) container.getChildAt(0);
    ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
    int emojiRv = app().getResources().getIdentifier("emoji_rv", "id", app().getPackageName());
    tapLast(pages.getItem(0).getView().findViewById(emojiRv), "select_layout");
    assertEquals(List.of("[微笑]#0"), typed);
    tapLast((RecyclerView) container.getChildAt(1), "select_view");
    settle();
    assertEquals(1, pager.getCurrentItem());
    tapLast(pages.getItem(1).getView().findViewById(emojiRv), "select_layout");
    assertEquals(List.of(big), bigSent);
    panel.hide();
    assertEquals(View.GONE, container.getVisibility());
  }

  /** An emoji page that Android rebuilds with its activity (through its empty constructor) still holds its emoji. */
  @Test
  public void aRebuiltEmojiPageStillShowsItsEmoji() {
    EmojiManager.getInstance().setEmojiGroups(List.of(group(1, emoji("[微笑]", "smile.png", null), emoji("[大哭]", "cry.png", null))));
    org.robolectric.android.controller.ActivityController<com.eltalin.base.activity.LookBigPicActivity> screen = picturePage();
    LinearLayout container = new LinearLayout(screen.get());
    screen.get().setContentView(container);
    new EmojiPanel().init(screen.get(), container);
    settle();
    screen.recreate();
    settle();
    androidx.fragment.app.Fragment page = screen.get().getSupportFragmentManager().getFragments().get(0);
    RecyclerView grid = page.getView().findViewById(app().getResources().getIdentifier("emoji_rv", "id", app().getPackageName()));
    assertEquals(2, grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount());
  }

  @Test
  public void tagsWithAPictureAreDrawnAndOthersStayText() throws Exception {
    File dir = new File(EmojiStorage.getEmojiDir());
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, "smile.png"))) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    EmojiManager.getInstance().setEmojiGroups(List.of(group(1, emoji("[smile]", "smile.png", null))));
    EmojiTextView view = new EmojiTextView(host);
    // (tags in Chinese need Android's Unicode \w; the JVM's regex matches ASCII tags only)
    view.setText("hi[smile][none]");
    Spanned text = (Spanned) view.getText();
    DrawableSpan[] spans = text.getSpans(0, text.length(), DrawableSpan.class);
    assertEquals(1, spans.length);
    assertTrue(text.getSpanStart(spans[0]) == 2 && text.getSpanEnd(spans[0]) == 9);
  }

  /** An emoji zip with a folder entry before the picture in it unpacks: the folder is made, the picture written. */
  @Test
  public void anEmojiZipWithAFolderUnpacksItsPictures() throws Exception {
    File files = java.nio.file.Files.createTempDirectory("files").toFile();
    File zipFile = new File(files, "upload/expression/expression201810251111013.zip");
    zipFile.getParentFile().mkdirs();
    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(zipFile))) {
      zip.putNextEntry(new java.util.zip.ZipEntry("expression.json"));
      zip.write("[{\"type\":1,\"expressionList\":[{\"name\":\"[smile]\",\"fileName\":\"pics/smile.png\"}]}]".getBytes("UTF-8"));
      zip.putNextEntry(new java.util.zip.ZipEntry("pics/"));
      zip.putNextEntry(new java.util.zip.ZipEntry("pics/smile.png"));
      zip.write(new byte[] {1, 2, 3});
    }
    HttpUrlManager.saveFileUrl(files.toURI().toString());
    EmojiManager.getInstance().setEmojiGroups(new ArrayList<>());
    await(() -> !EmojiManager.getInstance().getEmojiGroups().isEmpty());
    assertTrue(new File(EmojiManager.getInstance().getEmojiList().get(0).getIcon()).isFile());
  }
}
