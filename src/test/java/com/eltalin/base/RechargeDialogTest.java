package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.dialog.ubi.fragment.RechargeDialogFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The recharge dialog: U-coin and SVIP amounts from the server; the picked amount is ordered and paid on the pay page, which gets the Referer it needs. */
public class RechargeDialogTest extends BaseDialogsTest {

  @Test
  public void thePickedAmountIsOrderedAndPaidOnItsPage() {
    RechargeDialogFragment d = show(RechargeDialogFragment.class, null);
    RecyclerView amounts = (RecyclerView) view(d, "recharge_rv");
    await(() -> amounts.getAdapter().getItemCount() > 0);
    TextView firstTab = ((com.eltalin.commonwidget.tablayout.SlidingTabLayout) view(d, "slidingtablayout")).getTitleView(0);
    assertEquals("U币充值", firstTab.getText().toString());
    tap(d, "tencent_layout");
    await(() -> !server.orders.isEmpty());
    assertEquals("u60:6", server.orders.get(0));
    await(() -> !d.isShowing());
    Intent pay = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
    assertTrue(pay.getStringExtra("mUrl").endsWith("/pay/order1"));
    android.app.Activity page = org.robolectric.Robolectric.buildActivity(com.eltalin.base.activity.WebViewActivity.class, pay).setup().get();
    android.webkit.WebView web = ((com.eltalin.base.widget.webview.BaseWebView) page.findViewById(R.id.activity_webview_layout)).getWebView();
    assertTrue(org.robolectric.Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("Referer").startsWith("https://ys-h5."));
  }

  /** The dialog closed before the server answers the order: the pay page still opens. */
  @Test
  public void anOrderAnsweredAfterTheDialogClosedOpensItsPayPage() {
    RechargeDialogFragment d = show(RechargeDialogFragment.class, null);
    RecyclerView amounts = (RecyclerView) view(d, "recharge_rv");
    await(() -> amounts.getAdapter().getItemCount() > 0);
    view(d, "tencent_layout").performClick();
    d.dismiss();
    await(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
    assertOpened(com.eltalin.base.activity.WebViewActivity.class.getName());
  }
}
