package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.register.PerfectionActivity;
import com.eltalin.account.register.SetUserBaseInfoActivity;
import com.eltalin.base.UserSession;
import core.AppConfigManager;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import navigation.AccountNavigator;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A new account completes its profile on the page the sign-up opens, against the server stand-in. */
public class RegisterTest extends AccountTests {
  @Test
  public void newAccountSendsItsNicknameGenderAndBirthday() {
    AppConfigManager.getInstance().requestStartup();
    AccountTests.signInByCode(server, "13800000041");
    AccountNavigator.onRegistered();
    Activity page = screen.settle().activity();
    assertTrue(page instanceof PerfectionActivity);
    screen.tap("iv_confirm");
    Map<String, Object> user = server.users.get(UserSession.getUid());
    assertEquals("小星1", user.get("userName"));
    assertEquals(1, user.get("gender"));
    assertTrue(page.isFinishing() && String.valueOf(user.get("birthday")).matches("\\d{4}-\\d{2}-\\d{2}"));
  }

  /** A woman goes on from the gender step to the nickname and avatar step, which gets her gender and birthday. */
  @Test
  public void femaleGoesOnToTheNicknameStepWithGenderAndBirthday() {
    AccountTests.signInByCode(server, "13800000042");
    ARouter.getInstance().build("/register/SetGenderActivity").navigation();
    screen.settle().tap("fl_female").tap("tv_confirm");
    SetUserBaseInfoActivity next = (SetUserBaseInfoActivity) screen.activity();
    assertEquals(2, next.selectGender);
    assertTrue(next.birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
  }

  /** The avatar picked on the nickname step goes to the crop screen with the app's provider address of the crop file, which it may write. */
  @Test
  public void avatarCropWritesTheCropFileThroughTheAppsFileProvider() throws Exception {
    server.appTextConfig.put("showRealAvatarAlert", true);
    server.appTextConfig.put("isAvatarCrop", true);
    AppConfigManager.getInstance().requestStartup();
    AccountTests.signInByCode(server, "13800000043");
    ARouter.getInstance().build("/register/SetGenderActivity").navigation();
    screen.settle().tap("fl_female").tap("tv_confirm").tap("riv_avatar").tap("btn_sure");
    AlbumFile picked = new AlbumFile();
    picked.setPath(java.io.File.createTempFile("avatar", ".jpg").getPath());
    AlbumActivity.sResult.onAction(new ArrayList<>(List.of(picked)));
    Intent crop = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    Uri output = crop.getParcelableExtra("output");
    assertEquals("content", output.getScheme());
    assertEquals(output, crop.getClipData().getItemAt(0).getUri()); // the grant's flags reach the clip's uris, not an extra
    assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
  }
}
