package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import com.eltalin.base.dialog.MessageTipDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.permission.PermissionTipDialog;
import com.eltalin.base.rxbus.main.MainMessaheTipEvent;
import com.eltalin.mine.MineTests;
import common.AutoExchangeConfig;
import navigation.AccountNavigator;
import navigation.CallRouter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

/** Dialogs that the signed-in user's screens open: the wallet's help, the voice switch's check, the fingerprint lock, a refused permission. */
public class TipScreensTest extends MineTests {

  private static View dialogRoot(FragmentActivity host, Class<?> type) {
    DialogFragment d = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(type.getName());
    return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getDialog().getWindow().getDecorView();
  }

  @Test
  public void walletHelpShowsTheCansRule() {
    user.put("cansRule", "1 can = 1 coin");
    FragmentActivity wallet = (FragmentActivity) openRoute("/mine/WalletActivity");
    await(() -> server.requests().contains("/api/user/purse/assets"));
    settle();
    view(wallet.getWindow().getDecorView(), "tv_canned_help").performClick();
    settle();
    DialogFragment help = (DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("CannedHelpDialog");
    View root = help.getDialog().getWindow().getDecorView();
    assertEquals("1 can = 1 coin", text(root, "tv_content"));
    view(root, "iv_close").performClick();
    settle();
    assertFalse(help.getDialog() != null && help.getDialog().isShowing());
  }

  /** Turning the voice calls off on the mine tab asks first; confirming turns them off on the server. */
  @Test
  public void voiceOffIsConfirmedFirst() {
    user.put("gender", 2);
    user.put("voiceOn", true);
    Fragment tab = showFragment("/mine/MineFragment");
    View root = tab.getView();
    await(() -> text(root, "tv_voice_switch_hint").equals("（已开启）"));
    view(view(root, "switch_voice_view"), "switch_check").performClick();
    settle();
    View dialog = dialogRoot(tab.requireActivity(), com.eltalin.base.dialog.DefaultDialogNotCanceledOnTouchOutsideFragment.class);
    assertEquals("关闭语音将接不到语音通话，流失大量收益，是否要关闭？", text(dialog, "content_tv"));
    assertEquals(true, user.get("voiceOn"));
    view(dialog, "cancel_tv").performClick();
    await(() -> Boolean.FALSE.equals(user.get("voiceOn")));
    settle();
    assertEquals("（已关闭）", text(root, "tv_voice_switch_hint"));
  }

  /** The launch lock by fingerprint before Android 9: a miss shows the error line, a match opens the app. */
  @Test
  public void fingerprintLockShowsAMissAndOpensOnAMatch() {
    AutoExchangeConfig.setFingerprintEnabled(true);
    AccountNavigator.navigate(1, 1);
    FragmentActivity lock = (FragmentActivity) follow();
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
    try {
      view(lock.getWindow().getDecorView(), "tv_finger_lock").performClick();
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }
    settle();
    View dialog = dialogRoot(lock, com.eltalin.base.dialog.FingerDialog.class);
    ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
    fingerprints.authenticationFails();
    assertEquals(View.VISIBLE, view(dialog, "tv_error").getVisibility());
    fingerprints.authenticationSucceeds();
    settle();
    assertTrue(lock.isFinishing());
    assertEquals(null, dialogRoot(lock, com.eltalin.base.dialog.FingerDialog.class));
  }

  /** A video match without the microphone: the app explains, and going on opens the app's settings and matches without camera. */
  @Test
  public void refusedPermissionIsExplainedAndTheMatchGoesOn() {
    CallRouter.startVideoMatch();
    Activity match = follow();
    await(() -> shadowOf(match).getLastRequestedPermission() != null);
    PermissionsRequest asked = shadowOf(match).getLastRequestedPermission();
    assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    int[] refused = new int[asked.requestedPermissions.length];
    java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
    match.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
    settle();
    View tip = dialogRoot((FragmentActivity) match, PermissionTipDialog.class);
    assertTrue(text(tip, "content_tv"), text(tip, "content_tv").endsWith("使用語音通話所需的權限"));  // the app shows it in traditional script
    view(tip, "submit_tv").performClick();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    await(() -> server.videoMatching);
    assertTrue(server.videoMatching);
  }

  /** A permission request that the system interrupts (empty answer) counts as refused: the app explains, it does not match. */
  @Test
  public void interruptedPermissionRequestIsExplained() {
    CallRouter.startVideoMatch();
    Activity match = follow();
    await(() -> shadowOf(match).getLastRequestedPermission() != null);
    match.onRequestPermissionsResult(shadowOf(match).getLastRequestedPermission().requestCode, new String[0], new int[0]);
    settle();
    assertTrue(dialogRoot((FragmentActivity) match, PermissionTipDialog.class) != null);
  }

  /** The main page's notice (MainMessaheTipEvent on the bus): its text; back does not close it, its button does. */
  @Test
  public void mainPageNoticeClosesByItsButton() {
    com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());  // as FirebaseInitProvider at the process start
    FragmentActivity main = (FragmentActivity) openRoute("/main/MainActivity");
    RxBus.getDefault().post(new MainMessaheTipEvent("今日通话次数已用完"));
    settle();
    View tip = dialogRoot(main, MessageTipDialog.class);
    assertEquals("今日通话次数已用完", text(tip, "content_tv1"));
    tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    settle();
    assertTrue(dialogRoot(main, MessageTipDialog.class) != null);
    view(tip, "submit_tv").performClick();
    settle();
    assertEquals(null, dialogRoot(main, MessageTipDialog.class));
  }
}
