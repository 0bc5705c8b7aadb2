package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.dialog.DiscountedRechargeGiftPackageDialog;
import com.eltalin.base.dialog.VipGoogleRechargeListDialog;
import com.eltalin.base.dialog.ubi.fragment.RechargeDialogFragment;
import com.eltalin.base.dialog.ubi.fragment.RechargeSVipFragment;
import com.eltalin.base.dialog.ubi.fragment.RechargeUFragment;
import com.eltalin.base.fragment.UBiDialogFragment;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.GoodsList;
import giftmanager.GiftPanelState;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The recharge pages: the U-coin and SVIP lists of the recharge dialog, the discounted package, the Google Play list and the gift panel's group pages. */
public class RechargeListsTest extends BaseDialogsTest {

  /** The list of the recharge dialog's page of this type, laid out. */
  private static RecyclerView list(RechargeDialogFragment d, Class<? extends Fragment> page) {
    for (Fragment f : d.getChildFragmentManager().getFragments()) {
      if (page.isInstance(f)) {
        RecyclerView rv = f.getView().findViewById(R.id.recharge_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv;
      }
    }
    throw new AssertionError(page.getSimpleName());
  }

  @Test
  public void anotherUCoinAmountIsOrderedAndPaid() {
    RechargeDialogFragment d = show(RechargeDialogFragment.class, null);
    await(() -> server.requests().contains("/api/payment/list"));
    settle();
    View second = list(d, RechargeUFragment.class).findViewHolderForAdapterPosition(1).itemView;
    assertEquals("300", ((android.widget.TextView) second.findViewById(R.id.u_num_tv)).getText().toString());
    second.findViewById(R.id.item_layout).performClick();
    tap(d, "alipay_layout");
    await(() -> !server.orders.isEmpty());
    assertEquals("u300:7", server.orders.get(0));
    await(() -> !d.isShowing());
    assertEquals(server.baseUrl() + "pay/order1", Shadows.shadowOf(app()).getNextStartedActivity().getStringExtra("mUrl"));
  }

  @Test
  public void anSvipAmountIsOrderedAndPaid() {
    server.rechargeAmounts.get(5).add(java.util.Map.of("id", "svip2", "content", "90天", "price", "168"));
    RechargeDialogFragment d = show(RechargeDialogFragment.class, null);
    ((androidx.viewpager.widget.ViewPager) view(d, "view_pager")).setCurrentItem(1);
    await(() -> list(d, RechargeSVipFragment.class).getAdapter().getItemCount() > 1);
    View second = list(d, RechargeSVipFragment.class).findViewHolderForAdapterPosition(1).itemView;
    assertEquals("90天", ((android.widget.TextView) second.findViewById(R.id.time_tv)).getText().toString());
    second.findViewById(R.id.item_layout).performClick();
    tap(d, "tencent_layout");
    await(() -> !server.orders.isEmpty());
    assertEquals("svip2:6", server.orders.get(0));
  }

  @Test
  public void theDiscountedPackagePaysByThePickedWay() {
    GoodsList goods = new GoodsList();
    goods.setValueText("U币x600");
    FirstRechargeMessageBean offer = new FirstRechargeMessageBean();
    offer.setNum(3);
    offer.setList(Arrays.asList(goods));
    offer.setRechargeUrl("https://pay.example/package");
    offer.setTypeId(9);
    Bundle b = new Bundle();
    b.putSerializable("data", offer);
    DiscountedRechargeGiftPackageDialog d = show(DiscountedRechargeGiftPackageDialog.class, b);
    assertEquals("今日还剩3份", text(d, "tv_already_snapped_up"));
    tapRow(d, "rv_content", -1);
    RecyclerView rv = (RecyclerView) view(d, "rv_content");
    assertEquals("U币x600", ((android.widget.TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_goods_name)).getText().toString());
    tap(d, "ll_wechat_pay");
    tap(d, "fl_submit");
    Intent page = Shadows.shadowOf(app()).getNextStartedActivity();
    assertEquals("https://pay.example/package?paytype=6&typeid=9", page.getStringExtra("mUrl"));
  }

  @Test
  public void googlePlayUnavailableBuysNothing() {
    Bundle b = new Bundle();
    b.putInt("type", 4);
    VipGoogleRechargeListDialog d = show(VipGoogleRechargeListDialog.class, b);
    // The billing stand-in (no Play Store on the device) refuses the connection: no goods are asked for.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("google play 连接错误：3"));
    assertTrue(server.requests().isEmpty());
    tap(d, "ll_google_pay");
    assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
  }

  /** The gift panel's gift page (UBiTypeDialogFragment, type 1) names its tabs after the server's gift groups. */
  @Test
  public void theGiftPageShowsTheServersGroups() {
    core.AppConfigManager.getInstance().loadSystemConfig(null, null);
    await(() -> core.AppConfigManager.getInstance().getSystemConfig() != null);
    Bundle args = new Bundle();
    args.putString("intent_user_id", "100099");
    show(UBiDialogFragment.class, args).dismiss();
    await(() -> !GiftPanelState.instance().getGiftList().isEmpty());
    UBiDialogFragment d = show(UBiDialogFragment.class, args);
    com.eltalin.commonwidget.tablayout.SlidingTabLayout tabs = (com.eltalin.commonwidget.tablayout.SlidingTabLayout) view(d, "tablayout");
    assertEquals("熱門", tabs.getTitleView(0).getText().toString());
    tap(d, "label_moli");
    assertOpened("com.eltalin.base.activity.WebViewActivity");
  }
}
