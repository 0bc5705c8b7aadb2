package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.eltalin.base.widget.toggle.SwitchView;
import org.junit.Test;

/**
 * The settings of calls: call transfer (its switch and its number, changed with a code sent to it); the official
 * account's notice page (its follow state from the skills' review).
 */
public class CallSettingsTest extends MineTests {

  @Test
  public void transferSettingsAreSavedAndReadBack() {
    server.transferSettings.put(uid(), new java.util.LinkedHashMap<>(java.util.Map.of("openSwitch", true, "transferNumber", "13900000002")));
    Activity page = openRoute("/setting/CallTransferSettingActivity");
    View root = page.getWindow().getDecorView();
    await(() -> text(root, "textViewTransferNumber").equals("13900000002"));
    SwitchView transfer = view(root, "switch_view");
    assertEquals(true, transfer.isChecked());
    view(transfer, "switch_check").performClick();
    await(() -> Boolean.FALSE.equals(server.transferSettings.get(uid()).get("openSwitch")));

    view(root, "textViewModify").performClick();
    Activity modify = follow();
    View form = modify.getWindow().getDecorView();
    ((EditText) view(form, "et_input_mobile_no")).setText("13900000004");
    view(form, "tv_get_code").performClick();
    await(() -> server.sentCodes.containsKey("86:13900000004"));
    ((EditText) view(form, "et_input_ver_code")).setText(server.sentCodes.get("86:13900000004"));
    view(form, "tv_sure").performClick();
    await(modify::isFinishing);
    assertEquals("13900000004", text(root, "textViewTransferNumber"));

    Activity again = openRoute("/setting/CallTransferSettingActivity");
    View shown = again.getWindow().getDecorView();
    await(() -> text(shown, "textViewTransferNumber").equals("13900000004"));
    assertFalse(((SwitchView) view(shown, "switch_view")).isChecked());
  }

  @Test
  public void theNoticeAccountPageShowsWhetherItIsFollowed() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/setting/WXNoticeServiceActivity").withString("mUrl", "h5/wxNotice").withString("status", "0").navigation();
    Activity page = follow();
    View bind = page.findViewById(com.eltalin.mine.R.id.tv_bind);
    android.webkit.WebView web = ((com.eltalin.base.widget.webview.BaseWebView) page.findViewById(com.eltalin.mine.R.id.web_view)).getWebView();
    assertEquals(View.VISIBLE, bind.getVisibility());
    // WeChat's answer to the subscription: the app tells the server, and the page reads the state again on resume
    com.eltalin.base.eventbus.base.RxBus.getDefault().post(new com.eltalin.base.rxbus.user.SubscribeEvent("confirm", "open-1", 1000));
    await(() -> server.wxFollowers.contains(uid()));
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
    await(() -> "javascript:changeStatus({\"status\":\"3\"})".equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
    assertEquals(View.GONE, bind.getVisibility());
  }
}
