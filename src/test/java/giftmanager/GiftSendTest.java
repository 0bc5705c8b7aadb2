package giftmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;
import start.Screen;

/** A gift sent the way the call and chat screens send it lowers the balance the gift panel shows. */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {
  private final AppServer server;
  private final String[] answer = new String[1];

  private String receiver;

  public GiftSendTest() throws Exception {
    server = new Screen().server;
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void sentGiftLowersTheBalanceAndIsRecorded() {
    receiver = String.valueOf(server.addUser("13800000099").get("uid")); // a gift goes to a user the server knows
    send(31, 2);
    assertEquals("玫瑰x2", answer[0]);
    send(33, 1);
    assertEquals("934", answer[0]);
    answer[0] = null;
    GiftBalanceManager.getInstance().loadBalance();
    for (int i = 0; i < 200 && GiftBalanceManager.getInstance().getUmoney() != 80; i++) {
      idle();
    }
    assertEquals(80, GiftBalanceManager.getInstance().getUmoney(), 0);
    assertEquals(1, server.sentGifts.size());
  }

  @Test
  public void giftPanelListsTheServersGifts() {
    GiftPanelState.instance().loadGiftList();
    for (int i = 0; i < 200 && GiftPanelState.instance().getGiftList().isEmpty(); i++) {
      idle();
    }
    assertEquals(1000, GiftPanelState.instance().getGiftList().get(0).getList().get(1).getWorth(), 0);
  }

  private void send(int giftId, int num) {
    SendGiftRequest request = new SendGiftRequest();
    request.setAmount(String.valueOf(giftId));
    request.setIncomeUid(receiver);
    request.setNum(num);
    answer[0] = null;
    BizLayer.getInstance().getGiftModule().postSendGiftToOther(request, new AresSubscriber<SendGiftResult>() {
      @Override
      protected void onSuccess(SendGiftResult result) {
        answer[0] = result.getData().getGift() + "x" + result.getData().getNum();
      }

      @Override
      protected void onError(int errCode, String msg) {
        answer[0] = String.valueOf(errCode);
      }
    });
    for (int i = 0; i < 200 && answer[0] == null; i++) {
      idle();
    }
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}
