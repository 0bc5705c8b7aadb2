package com.eltalin.call.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.eltalin.base.network.config.HttpUrlManager;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;

/** How a one-to-one call ends: the server hears each hang-up, a refusal as a refusal. */
@RunWith(RobolectricTestRunner.class)
public class CallHangUpTest {
  private AppServer server;

  @Before
  public void startServer() throws Exception {
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
  }

  @After
  public void stopServer() {
    CallInfoManager.getInstance().cleanCache();
    server.stop();
  }

  /** A call going out that nobody answers is given up after a minute and reported. */
  @Test
  public void unansweredCallIsGivenUp() throws Exception {
    CallInfoManager manager = CallInfoManager.getInstance();
    manager.setOrderId("o1");
    manager.setAgoraChannel("ch1");
    manager.setCallState(1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
    assertEquals(1, manager.getCallState());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(0, manager.getCallState());
    JsonObject hangUp = awaitHangUp();
    assertEquals("o1", hangUp.get("orderId").getAsString());
    assertEquals(false, hangUp.get("s").getAsBoolean());
  }

  /** Turning down a call ringing in reports a refusal. */
  @Test
  public void refusedCallIsReportedAsRefusal() throws Exception {
    CallInfoManager manager = CallInfoManager.getInstance();
    manager.setAgoraChannel("ch2");
    manager.setCallState(2);
    manager.hangUp(true, false);
    assertEquals(0, manager.getCallState());
    JsonObject hangUp = awaitHangUp();
    assertEquals("ch2", hangUp.get("channelName").getAsString());
    assertEquals(true, hangUp.get("s").getAsBoolean());
  }

  /** Hanging up a connected call reports it. */
  @Test
  public void connectedCallHangUpIsReported() throws Exception {
    CallInfoManager manager = CallInfoManager.getInstance();
    manager.setAgoraChannel("ch3");
    manager.setCallState(3);
    manager.hangUp();
    JsonObject hangUp = awaitHangUp();
    assertEquals("ch3", hangUp.get("channelName").getAsString());
    assertEquals(false, hangUp.get("s").getAsBoolean());
  }

  private JsonObject awaitHangUp() throws InterruptedException {
    for (int i = 0; i < 100 && server.callHangUps.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, server.callHangUps.size());
    return server.callHangUps.get(0);
  }
}
