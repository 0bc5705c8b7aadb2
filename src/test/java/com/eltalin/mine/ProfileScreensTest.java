package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.mine.detail.dialog.GuardDialogFragment;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import server.AppServer;

/** The profile's own screens: the own room, the guard dialog, the relatives invitations. */
public class ProfileScreensTest extends MineTests {

  @Test
  public void ownRoomPageListsTheRoomAndOpensItsEditor() {
    user.put("certified", true);
    String roomId = server.addRoom(uid(), "Music Room", 2, "情感", null);
    View root = openRoute("/mine/MineChatRoomActivity").getWindow().getDecorView();
    RecyclerView rooms = view(root, "chat_room_rv");
    await(() -> rooms.getAdapter().getItemCount() == 1);
    assertEquals("Music Room", text(row(rooms, 0), "item_chatroom_roomname"));
    assertEquals("情感" + roomId, text(row(rooms, 0), "item_chatroom_roomnum"));

    view(root, "create_room_btn").performClick();
    android.content.Intent edit = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(roomId, edit.getStringExtra("roomId"));
  }

  @Test
  public void aGuardBoughtInUCoinsIsSavedOnTheServer() {
    String other = String.valueOf(server.addUser("13800000002").get("uid"));
    server.umoney.put(uid(), 1000.0);
    PersonalDetail detail = new com.google.gson.Gson().fromJson(
        "{\"basic\":{\"userId\":\"" + other + "\"},\"guard\":{\"guardUid\":0,\"diamondToGuardRate\":2}}", PersonalDetail.class);
    Bundle args = new Bundle();
    args.putSerializable("key_personal_detail", detail);
    FragmentActivity host = host();
    GuardDialogFragment dialog = BaseDialogFragment.showDialog(host, GuardDialogFragment.class, args);
    settle();
    View pages = dialog.getDialog().findViewById(R.id.main_view_pager);
    View show = ((androidx.viewpager.widget.ViewPager) pages).getChildAt(0);
    assertEquals("守护TA", text(show, "commit_tv"));
    show.findViewById(R.id.commit_tv).performClick();
    assertEquals(1, ((androidx.viewpager.widget.ViewPager) pages).getCurrentItem());

    View open = dialog.getChildFragmentManager().getFragments().get(1).getView();
    await(() -> text(open, "ubi_balance_tv").equals("1000.0"));
    open.findViewById(R.id.commit_tv_ubi).performClick();
    settle();
    DialogFragment ask = (DialogFragment) host.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof com.eltalin.base.dialog.DefaultDialogFragment).findFirst().get();
    ask.getDialog().findViewById(R.id.submint_tv).performClick();
    await(() -> server.guards.containsKey(other) && !Integer.valueOf(0).equals(server.guards.get(other).get("guardUid")));
    assertEquals(Integer.valueOf(uid()), server.guards.get(other).get("guardUid"));
    assertEquals(480.0, server.umoney.get(uid()), 0.001);
    await(() -> !dialog.isAdded());
    assertTrue(!dialog.isAdded());
  }

  /** The guard count's down button stops at one, so no guard count of zero can be sent. */
  @Test
  public void theGuardCountGoesNoLowerThanOne() {
    PersonalDetail detail = new com.google.gson.Gson().fromJson(
        "{\"basic\":{\"userId\":\"2\"},\"guard\":{\"guardUid\":0,\"diamondToGuardRate\":2}}", PersonalDetail.class);
    Bundle args = new Bundle();
    args.putSerializable("key_personal_detail", detail);
    GuardDialogFragment dialog = BaseDialogFragment.showDialog(host(), GuardDialogFragment.class, args);
    settle();
    View open = dialog.getChildFragmentManager().getFragments().get(1).getView();
    ((android.widget.EditText) view(open, "guard_num_et")).setText("1");
    view(open, "guard_num_down").performClick();
    assertEquals("1", text(open, "guard_num_et"));
  }

  @Test
  public void aReceivedInvitationIsListedAndAccepted() {
    Map<String, Object> other = server.addUser("13800000002");
    Map<String, Object> invitation = new LinkedHashMap<>(Map.of("id", 1, "fromUid", String.valueOf(other.get("uid")), "toUid", uid(),
        "title", "邀请你成为CP", "applyTime", "2026-12-01 10:00", "status", 0));
    server.invitations.add(invitation);
    navigation.UnionNavigator.openInvitationRecord();
    FragmentActivity page = (FragmentActivity) follow();
    view(page.getWindow().getDecorView(), "tv_me_receive").performClick();
    View received = page.getSupportFragmentManager().getFragments().get(1).getView();
    RecyclerView list = view(received, "rv_content");
    await(() -> list.getAdapter().getItemCount() == 1);
    assertEquals(String.valueOf(other.get("uid")), text(row(list, 0), "tv_id"));

    view(row(list, 0), "tv_action_1").performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    await(() -> invitation.get("status").equals(3));
    assertEquals(3, invitation.get("status"));
  }

  @Test
  public void giftPageListsTheGiftsTheUserReceived() {
    server.sentGifts.add(Map.of("uid", "1", "incomeUid", uid(), "giftId", 31, "num", 3, "worth", 10));
    android.content.Intent intent = new android.content.Intent().putExtra("intent_user_id", uid());
    View root = org.robolectric.Robolectric.buildActivity(com.eltalin.mine.detail.PersonalDetailGiftActivity.class, intent).setup().get().getWindow().getDecorView();
    RecyclerView gifts = view(root, "personal_gift_rv");
    await(() -> gifts.getAdapter().getItemCount() == 1);
    assertEquals("玫瑰 x3", text(row(gifts, 0), "tv_name"));
  }

  @Test
  public void voiceSamplePageShowsTheTextAndTheReview() {
    server.voiceReviews.put(uid(), Map.of("status", 2, "voiceUrl", "http://127.0.0.1/v.m4a", "voiceSeconds", "8", "remarks", "noise"));
    View root = openRoute("/user/PersonalRecordActivity").getWindow().getDecorView();
    await(() -> text(root, "tv_check_status").equals("审核失败：noise"));
    assertEquals("审核失败：noise", text(root, "tv_check_status"));
    assertEquals("试听 00:08", text(root, "tv_voice_time"));
    String template = com.eltalin.language.AppLanguageUtils.converter(AppServer.AUDIO_TEMPLATE); // as the app's requests convert it
    await(() -> text(root, "tvAudioTemp").equals(template));
    assertEquals(template, text(root, "tvAudioTemp"));
  }

  @Test
  public void aPassedFaceCheckMakesTheAvatarARealPersons() {
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO);
    Activity start = openRoute("/user/PersonalRealAvaterActivity");
    View root = start.getWindow().getDecorView();
    assertEquals(false, view(root, "btn_sure").isEnabled()); // until the consent box is ticked
    view(root, "iv_permiss_confirm").performClick();
    view(root, "btn_sure").performClick();
    await(start::isFinishing);
    View result = follow().getWindow().getDecorView();
    await(() -> view(result, "btnGotIt").getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, view(result, "btnGotIt").getVisibility());
    assertEquals(true, user.get("realAvatar"));
  }
}
