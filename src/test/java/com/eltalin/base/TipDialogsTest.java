package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.CollectEmojiDialog;
import com.eltalin.base.dialog.ContactsPermissionDialog;
import com.eltalin.base.dialog.MessageScreenDialog;
import com.eltalin.base.dialog.NotifyPermissionsDialogFragment;
import com.eltalin.base.dialog.SubordinateDialog;
import com.eltalin.base.dialog.TomorrowTipDialog;
import com.eltalin.base.dialog.sayhi.FemaleSayHiDialogFragment;
import com.eltalin.base.fragment.CustomQuickMessageVoiceFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.message.ScreenAutoImResponse;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.base.test.EditDialogFragment;
import com.eltalin.base.test.TestUserSettingActivity;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.galnorex.SplashActivity;
import common.EnvironmentCheck;
import emojicore.EmojiManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import player.VoiceClipPlayer;
import util.PreferenceStore;

/** Tips, prompts and pickers shown the way their callers show them (the callers still out of the build: as those do). */
public class TipDialogsTest extends BaseDialogsTest {

  private <T extends BaseDialogFragment> T showBare(Class<T> type) {
    T d = BaseDialogFragment.showDialog(host, type);
    settle();
    assertTrue(d.isShowing());
    return d;
  }

  private static View row(RecyclerView rv, int n) {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, 1920);
    return rv.findViewHolderForAdapterPosition(n).itemView;
  }

  /** As a chat room's message list on a long press of a big emoji. */
  @Test
  public void collectEmojiReportsTheTapAndCloses() {
    CollectEmojiDialog d = showBare(CollectEmojiDialog.class);
    List<String> collected = new ArrayList<>();
    d.setListener(() -> collected.add("emoji"));
    tap(d, "tv_collect");
    assertEquals(List.of("emoji"), collected);
    assertFalse(d.isShowing());
  }

  /** As the call transfer settings: back does not close it; confirm closes and asks for the permissions. */
  @Test
  public void contactsPermissionConfirmsOnlyByItsButton() {
    ContactsPermissionDialog d = showBare(ContactsPermissionDialog.class);
    List<String> answers = new ArrayList<>();
    d.setListener(new ContactsPermissionDialog.ContactsPermissionListener() {
      @Override
      public void onConfirm() {
        answers.add("confirm");
      }

      @Override
      public void onCancel() {
        answers.add("cancel");
      }
    });
    d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    settle();
    assertTrue(d.isShowing());
    tap(d, "submit_tv");
    assertEquals(List.of("confirm"), answers);
    assertFalse(d.isShowing());
  }

  /** As the message tab: the screening choices from the server; a picked one is sent as the block time. */
  @Test
  public void messageScreenSendsThePickedTime() {
    ScreenAutoImResponse[] setting = new ScreenAutoImResponse[1];
    BizLayer.getInstance().getMessageModule().screenAutoIm(0, -1, new AresSubscriber<ScreenAutoImResponse>() {
      @Override
      protected void onSuccess(ScreenAutoImResponse r) {
        setting[0] = r;
      }
    });
    await(() -> setting[0] != null);
    Bundle bundle = new Bundle();
    bundle.putSerializable("screen", setting[0]);
    MessageScreenDialog d = BaseDialogFragment.showDialog(host, MessageScreenDialog.class);
    d.setArguments(bundle);
    d.setListener(time -> BizLayer.getInstance().getMessageModule().screenAutoIm(1, time, new AresSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        d.dismiss();
      }
    }));
    settle();
    RecyclerView rv = (RecyclerView) view(d, "rv_message_screen");
    assertEquals("屏蔽24小時", ((TextView) row(rv, 1).findViewById(R.id.tv_screen_time)).getText().toString());
    row(rv, 1).performClick();
    await(() -> !d.isShowing());
    assertEquals(24, server.screenBlockTime);
  }

  /** As the conversation list when notifications are off: the user's text, and submit opens the system's settings. */
  @Test
  public void notifyPermissionOpensTheNotificationSettings() {
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setGender(2);
    UserSession.saveLoginInfo(info);
    NotifyPermissionsDialogFragment d = showBare(NotifyPermissionsDialogFragment.class);
    List<Boolean> closed = new ArrayList<>();
    d.setListener(closed::add);
    assertTrue(text(d, "tv_content").endsWith("实时接收消息，别错过小哥哥的消息哦~"));
    tap(d, "btn_submit");
    Intent next = shadowOf(app()).getNextStartedActivity();
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
    assertEquals(List.of(true), closed);
    UserSession.logout();
  }

  /** The cash reward of the main page: taking the subordinate reward shows tomorrow's tip, whose close takes that one too. */
  @Test
  public void tomorrowTipFollowsTheSubordinateReward() {
    Bundle b = new Bundle();
    b.putInt("type", 1);
    SubordinateDialog first = show(SubordinateDialog.class, b);
    tap(first, "btn_subordinate");
    TomorrowTipDialog tip = (TomorrowTipDialog) host.getSupportFragmentManager().findFragmentByTag(TomorrowTipDialog.class.getName());
    assertTrue(tip.isShowing());
    tap(tip, "iv_tomorrow_tip");
    await(() -> server.cashTaken.size() == 2);
    assertFalse(tip.isShowing());
    assertEquals(List.of("0:3", "0:4"), server.cashTaken);
  }

  /** The voice tab of the female say-hi dialog: a voice from the server plays on a tap and stops on the next. */
  @Test
  public void voiceQuickMessagePlaysAndStops() {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("id", 3);
    m.put("type", 1);
    m.put("url", "https://media.example/hi.aac");
    m.put("voiceTime", 5);
    m.put("status", 1);
    server.quickMessages.add(m);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/hi.aac"), new ShadowMediaPlayer.MediaInfo(5000, 0));
    Bundle args = new Bundle();
    args.putString("intent_user_id", "42");
    FemaleSayHiDialogFragment d = show(FemaleSayHiDialogFragment.class, args);
    CustomQuickMessageVoiceFragment voice = (CustomQuickMessageVoiceFragment) d.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof CustomQuickMessageVoiceFragment).findFirst().get();
    RecyclerView rv = voice.getView().findViewById(R.id.rv_content);
    await(() -> rv.getAdapter().getItemCount() > 0);
    assertEquals("5’’", ((TextView) row(rv, 0).findViewById(R.id.tv_duration)).getText().toString());
    row(rv, 0).findViewById(R.id.ll_play).performClick();
    settle();
    assertTrue(VoiceClipPlayer.getInstance().isPlaying());
    assertTrue(row(rv, 0).findViewById(R.id.iv_play).isSelected());
    row(rv, 0).findViewById(R.id.ll_play).performClick();
    settle();
    assertFalse(VoiceClipPlayer.getInstance().isPlaying());
    assertFalse(row(rv, 0).findViewById(R.id.iv_play).isSelected());
  }

  /** A page of picture emoji (group type 2) in the emoji panel sends the file name. */
  @Test
  public void emojiPageOfPicturesSendsTheFileName() {
    EmojiData wave = new EmojiData();
    wave.setName("挥手");
    wave.setFileName("wave.png");
    EmojiFatherBean group = new EmojiFatherBean();
    group.setType(2);
    group.setExpressionList(new ArrayList<>(List.of(wave)));
    EmojiManager.getInstance().setEmojiGroups(List.of(group));
    LinearLayout container = new LinearLayout(host);
    host.setContentView(container);
    List<String> typed = new ArrayList<>();
    EmojiPanel panel = new EmojiPanel();
    panel.setSelectListener(new EmojiPanel.EmojiSelectListener() {
      @Override
      public void selectEmoji(String code, String name, int index, int type) {
        typed.add(code + "|" + name + "|" + type);
      }

      @Override
      public void selectBigEmoji(EmojiData data) {}
    });
    panel.init(host, container);
    settle();
    ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) container.getChildAt(0)).getAdapter();
    row(pages.getItem(0).getView().findViewById(R.id.emoji_rv), 0).findViewById(R.id.select_layout).performClick();
    assertEquals(List.of("wave.png|wave.png|2"), typed);
  }

  /** The visitor home's privacy prompt (mode 1): its link opens the policy page; refusing keeps the home open. */
  @Test
  public void privacyPromptOpensThePolicyAndRemembersARefusal() {
    SplashActivity.showPrivacyDialog(host, 1, "请同意隐私政策后登录使用", null);
    settle();
    BaseDialogFragment d = (BaseDialogFragment) host.getSupportFragmentManager().findFragmentByTag("com.eltalin.base.dialog.LoginTipDialog");
    assertEquals("不同意", text(d, "cancel_tv"));
    TextView content = (TextView) view(d, "content_tv1");
    ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
    Intent next = shadowOf(app()).getNextStartedActivity();
    assertEquals("https://galnorex.example/privacy.html", next.getStringExtra("mUrl"));
    assertTrue(d.isShowing());
    tap(d, "cancel_tv");
    assertFalse(d.isShowing());
    assertFalse(EnvironmentCheck.isPrivacyAgreed());
    assertFalse(host.isFinishing());
    EnvironmentCheck.setPrivacyRejected(false);
  }

  /** The test settings' channel row: an empty code is refused, a code is saved as the app's channel. */
  @Test
  public void channelEditSavesTheChannel() {
    TestUserSettingActivity page = Robolectric.buildActivity(TestUserSettingActivity.class).setup().get();
    page.findViewById(R.id.update_channel_layout).performClick();
    settle();
    EditDialogFragment d = (EditDialogFragment) page.getSupportFragmentManager().findFragmentByTag(EditDialogFragment.class.getName());
    tap(d, "submit_tv");
    assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
    ((EditText) view(d, "content_et")).setText(" gp01 ");
    tap(d, "submit_tv");
    assertFalse(d.isShowing());
    assertEquals("gp01", PreferenceStore.getInstance().getString("app_channel", ""));
  }
}
