package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.moduledynamic.dynamic.DynamicPublishActivity;
import com.eltalin.moduledynamic.dynamic.PhotoPreviewActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Publishing from the posts tab (/dinamic/DynamicPublishActivity): nothing typed is refused; text, a circle of the start data and a picked
 * picture make the new post, listed first with its picture; with the place asked for (the city of the user's address); a picked picture is previewed (/dinamic/PhotoPreviewActivity) and taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishTest extends DynamicTests {

  public DynamicPublishTest() throws Exception {
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decoded as a phone does
  public void textAndPictureArePublishedOnTopOfTheFeed() throws Exception {
    server.withStartData(); // its circles (a post needs one) and the city of the user's address
    signIn("13800000091");
    publish("早上好", null);
    openFragment("/dinamic/DynamicListFragment");
    screen.tap("iv_push");
    assertTrue(screen.activity() instanceof DynamicPublishActivity);
    screen.tap("tv_submit");
    View publish = screen.activity().findViewById(R.id.publish_tv);
    assertFalse(publish.isEnabled());

    screen.type("content_et", "今天的晚霞很好看");
    assertTrue(publish.isEnabled());
    screen.tap("tv_topic");
    PopupWindow topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    RecyclerView list = (RecyclerView) topics.getContentView();
    await(() -> list.getAdapter().getItemCount() > 0);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 600);
    list.getChildAt(0).performClick();
    screen.settle();

    pickPictures("sunset.png");
    android.widget.TextView place = screen.activity().findViewById(R.id.address_tv);
    assertEquals("我的位置", place.getText().toString());
    screen.tap("address_tv"); // the city of the user's address
    await(() -> place.getText().toString().equals("深圳"));
    screen.tap("publish_tv");
    await(() -> server.posts.get("4") != null && !(screen.activity() instanceof DynamicPublishActivity) && screen.text().contains("今天的晚霞很好看"));
    Map<String, Object> post = server.posts.get("4");
    assertEquals("今天的晚霞很好看", post.get("content"));
    assertEquals("1", post.get("topicId"));
    assertEquals(1, ((List<?>) post.get("image")).size());
    assertEquals("深圳", post.get("city"));
    assertFalse(screen.activity() instanceof DynamicPublishActivity);
    RecyclerView feed = screen.activity().findViewById(R.id.dynamic_list);
    View first = feed.findViewHolderForAdapterPosition(firstPostPosition(feed)).itemView;
    assertEquals("今天的晚霞很好看", ((android.widget.TextView) first.findViewById(R.id.tv_text_content)).getText().toString());
    android.widget.ImageView picture = first.findViewById(R.id.img_single); // loaded from the address the upload answered
    await(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    assertTrue(picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    picture.draw(new android.graphics.Canvas(drawn)); // a rounded rectangle (its corner radius), not a circle: drawn near its corner
    assertTrue(android.graphics.Color.alpha(drawn.getPixel(picture.getWidth() / 8, picture.getHeight() / 8)) > 0);
  }

  @Test
  public void pickedPictureIsPreviewedAndTakenOut() throws Exception {
    signIn("13800000092");
    openFragment("/dinamic/DynamicListFragment");
    screen.tap("iv_push").tap("tv_submit");
    pickPictures("a.png", "b.png");
    RecyclerView grid = screen.activity().findViewById(R.id.photo_rv);
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 800);
    assertEquals(3, grid.getAdapter().getItemCount());
    grid.getChildAt(0).performClick();
    screen.settle();
    assertTrue(screen.activity() instanceof PhotoPreviewActivity);
    assertTrue(screen.text(), screen.text().contains("1/2"));

    screen.tap("rl_right").tap("delete_tv");
    assertTrue(screen.text(), screen.text().contains("1/1"));
    // Back finishes the preview on a device; here every screen is its task's root, where back only asks the system.
    screen.activity().finish();
    screen.settle();
    assertTrue(screen.activity() instanceof DynamicPublishActivity);
    assertEquals(2, grid.getAdapter().getItemCount());
  }

  /** The emoji button lists the emoji of the server's emoji zip; a tapped emoji goes into the post's text. */
  @Test
  public void anEmojiFromThePanelGoesIntoTheText() {
    signIn("13800000093");
    publish("早上好", null);
    openFragment("/dinamic/DynamicListFragment");
    screen.tap("iv_push").tap("tv_submit").tap("emoji_iv").tap("select_layout");
    assertEquals("[微笑]", ((android.widget.TextView) screen.activity().findViewById(R.id.content_et)).getText().toString());
  }

  /** On the start's phone the publish page shows its top bar (cancel, publish with its word) and its labelled picture button inside the window; a picked picture stays below the top bar. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void thePublishPageFitsThePhone() throws Exception {
    signIn("13800000094");
    openFragment("/dinamic/DynamicListFragment");
    screen.tap("iv_push").tap("tv_submit");
    android.widget.TextView photo = screen.activity().findViewById(R.id.photo_iv);
    assertEquals("图片", photo.getText().toString());
    assertTrue(start.Screen.inWindow(photo) && start.Screen.inWindow(screen.activity().findViewById(R.id.publish_tv)));
    pickPictures("a.png");
    View cancel = screen.activity().findViewById(R.id.cancel_tv), photos = screen.activity().findViewById(R.id.photo_rv);
    int[] at = new int[2], grid = new int[2];
    cancel.getLocationInWindow(at);
    photos.getLocationInWindow(grid);
    assertTrue(start.Screen.inWindow(cancel) && at[1] + cancel.getHeight() <= grid[1]);
  }

  /** A post of three pictures, published in a circle (as a circle's page opens the publish page), shows them in the feed's grid, each filling its cell as a square. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void threePicturesEachFillTheirCellOfTheGrid() throws Exception {
    server.withStartData(); // its circles
    signIn("13800000095");
    openFragment("/dinamic/DynamicListFragment");
    navigation.DynamicNavigator.joinTopic("1", "晚霞");
    screen.settle().tap("tv_submit");
    pickPictures("a.png", "b.png", "c.png");
    screen.type("content_et", "晚霞很好看").tap("publish_tv");
    RecyclerView grid = rowWithText("晚霞很好看").findViewById(R.id.rv_content);
    await(() -> grid.getChildCount() == 3 && grid.getChildAt(2).findViewById(R.id.riv_img).getWidth() == grid.getChildAt(2).findViewById(R.id.riv_img).getHeight());
    for (int i = 0; i < 3; i++) {
      View cell = grid.getChildAt(i), picture = cell.findViewById(R.id.riv_img);
      assertEquals(cell.getWidth(), picture.getWidth());
      assertEquals(picture.getWidth(), picture.getHeight());
    }
  }

  /** A picked picture gone from the phone before publishing fails its upload: nothing is posted, the page stays with its progress closed. */
  @Test
  public void aFailedUploadPostsNothing() throws Exception {
    server.withStartData(); // its circles
    signIn("13800000096");
    openFragment("/dinamic/DynamicListFragment");
    navigation.DynamicNavigator.joinTopic("1", "晚霞");
    screen.settle().tap("tv_submit");
    pickPictures("gone.png");
    assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").delete());
    int before = server.posts.size();
    screen.type("content_et", "晚霞很好看").tap("publish_tv");
    await(() -> screen.dialog() == null);
    assertEquals(before, server.posts.size());
    assertTrue(screen.activity() instanceof DynamicPublishActivity);
  }

  /** Taps the picture button and answers the album as its screen would, with these pictures picked. */
  private void pickPictures(String... names) throws Exception {
    screen.activity().findViewById(R.id.photo_iv).performClick();
    assertEquals(AlbumActivity.class.getName(), takeStartedActivity().getComponent().getClassName());
    ArrayList<AlbumFile> picked = new ArrayList<>();
    for (String name : names) {
      File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
      try (java.io.InputStream in = getClass().getResourceAsStream("/gallery/picture1.png")) {
        java.nio.file.Files.copy(in, picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
      AlbumFile file = new AlbumFile();
      file.setPath(picture.getPath());
      file.setMediaType(AlbumFile.TYPE_IMAGE);
      picked.add(file);
    }
    AlbumActivity.sResult.onAction(picked);
    screen.settle();
  }

  private static int firstPostPosition(RecyclerView feed) {
    return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) feed.getAdapter()).getHeaderLayoutCount();
  }
}
