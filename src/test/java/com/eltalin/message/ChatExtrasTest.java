package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.BaseDialogsTest;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.message.activity.ConversationBackgroundActivity;
import com.eltalin.message.fragment.GiveRedPacketsDialogFragment;
import common.ChatBackgroundStore;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The chat's red packet dialog and the chat background page, against the server stand-in. */
public class ChatExtrasTest extends BaseDialogsTest {
  @After
  public void signOut() {
    util.PreferenceStore.getInstance().put("login_info", null);
  }

  /** The chat's red packet item: the drawn packet's amount shows, and giving it sends the packet to the chat partner. */
  @Test
  public void redPacketIsGivenToTheChatPartner() {
    UserSession.saveLoginInfo(new UserLoginInfo());
    Map<String, Object> packet = new LinkedHashMap<>();
    packet.put("id", 7);
    packet.put("money", "66");
    packet.put("content", "恭喜发财");
    server.redPackets.add(packet);
    GiveRedPacketsDialogFragment dialog = show(GiveRedPacketsDialogFragment.class, null);
    dialog.setTargetUid("2002");
    int[] given = {0};
    dialog.setSendListener((id, redPacket) -> given[0] = id);
    assertEquals("66", ((TextView) dialog.getDialog().findViewById(R.id.tv_red_packets_umoney)).getText().toString());
    dialog.getDialog().findViewById(R.id.tv_red_packets_give).performClick();
    await(() -> given[0] > 0);
    assertEquals("[2002:7]", server.redPacketsGiven.toString());
    assertEquals(1, given[0]);
    // the giver's red packet records (type 1, sent) list it
    com.eltalin.base.network.entity.message.GetRedListRequest sent = new com.eltalin.base.network.entity.message.GetRedListRequest();
    sent.setType(1);
    sent.setPage(1);
    sent.setSize(20);
    java.util.List<com.eltalin.base.network.entity.message.RedPacketRecord> records = new java.util.ArrayList<>();
    com.eltalin.base.network.biz.BizLayer.getInstance().getMessageModule().getSendRedList(sent, new com.eltalin.base.network.AresSubscriber<java.util.ArrayList<com.eltalin.base.network.entity.message.RedPacketRecord>>() {
      @Override
      protected void onSuccess(java.util.ArrayList<com.eltalin.base.network.entity.message.RedPacketRecord> list) {
        records.addAll(list);
      }
    });
    await(() -> !records.isEmpty());
    assertEquals(66, records.get(0).getMoney());
    assertEquals("2002", records.get(0).getUsername());
  }

  /** The settings' chat background page: a catalogue image picked is set on the server and kept for the chats. */
  @Test
  @SuppressWarnings("unchecked")
  public void backgroundPickedFromTheCatalogueIsSet() {
    for (int id : new int[] {3, 4}) {
      Map<String, Object> bg = new LinkedHashMap<>();
      bg.put("imgId", id);
      bg.put("imgPath", server.baseUrl() + "bg" + id + ".png");
      server.chatBackgrounds.add(bg);
    }
    ConversationBackgroundActivity.startActivity(host);
    ConversationBackgroundActivity page = Robolectric.buildActivity(ConversationBackgroundActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    RecyclerView list = page.findViewById(R.id.rv_main);
    BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) list.getAdapter();
    await(() -> adapter.getData().size() == 3);
    adapter.getOnItemClickListener().onItemClick(adapter, list, 1);
    await(page::isFinishing);
    assertEquals(4, server.chosenChatBackground);
    assertEquals(server.baseUrl() + "bg4.png", ChatBackgroundStore.getInstance().getBackground());
    assertTrue(page.isFinishing());
  }
}
