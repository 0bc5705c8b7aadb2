package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.provider.Settings;
import com.eltalin.base.dialog.loadapk.DownloadReceiver;
import com.eltalin.base.dialog.loadapk.VersionUpdateDialog;
import ee.DownloadNotes;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The update download's receivers: a finished download of the update opens the update dialog; the install tap needs a file and the install permission. */
public class UpdateReceiversTest extends BaseDialogsTest {

  private boolean updateDialogShown() {
    return host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VersionUpdateDialog);
  }

  @Test
  public void onlyTheUpdatesFinishedDownloadOpensTheUpdateDialog() {
    core.AppConfigManager.getInstance().requestStartup(); // as the start does; the dialog reads the system config
    await(() -> core.AppConfigManager.getInstance().getSystemConfig() != null);
    DownloadManager.Request update = new DownloadManager.Request(android.net.Uri.parse("https://dl.example/update.apk"));
    long id = ((DownloadManager) app().getSystemService(android.content.Context.DOWNLOAD_SERVICE)).enqueue(update);
    shadowOf(update).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    DownloadNotes.putLong("task_id", id);
    DownloadNotes.putString("path", app().getCacheDir() + "/update.apk");
    Intent other = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1);
    new DownloadReceiver().onReceive(app(), other);
    settle();
    assertTrue(!updateDialogShown());
    new DownloadReceiver().onReceive(app(), new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    settle();
    assertTrue(updateDialogShown());
  }

  @Test
  public void installTapAsksForThePermissionOrAFile() {
    new NotificationReceiver().onReceive(app(), new Intent());
    settle();
    assertEquals("无法安装，请手动安装", ShadowToast.getTextOfLatestToast());
    new NotificationReceiver().onReceive(app(), new Intent().putExtra("fileUrl", app().getCacheDir() + "/update.apk"));
    Intent next = shadowOf(app()).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
  }
}
