/*
 * A test settings screen that shows build information and switches the server address the app
 * talks to. The environment buttons save the environment number and base URL through
 * HttpUrlManager, then ask the user either to log in again or to restart the app. Other buttons
 * set a custom address, set a channel string, open a web address, launch the room page, play a
 * sample SVGA animation from the network, or save a sample image. All buttons except the image one
 * are routed to onClick through this activity as their listener.
 */
package com.eltalin.base.test;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.rxbus.main.ExitAppEvent;
import com.eltalin.base.widget.webview.XysJavaScriptInterface;

import helper.DialogHelper;
import helper.ProcessHelper;
import helper.SvgaConfigs;

import java.net.URL;

import eventbus.EventBusHelper;
import util.AppInfo;
import util.LogUtils;
import util.PreferenceStore;
import util.ToastUtils;
import eventbus.AppEvent;

import core.AppConfigManager;

import svga.SvgaConfig;
import svga.SvgaDrawable;
import svga.SvgaParser;
import svga.SvgaVideoItem;

import navigation.RoomPageNavigator;
import navigation.WebNavigator;

/**
 * app相关设置（测试）
 */
public class TestUserSettingActivity extends BaseActivity {

  private EditText ipEdit, h5Edit;

  private Button testButton, officialButton;
  private TextView environmentText;

  @NonNull
  private SvgaParser.SvgaLoadCallback svgaLoadCallback(SVGAImageView animView) {
    return new SvgaParser.SvgaLoadCallback() {
      @Override
      public void onComplete(SvgaVideoItem video) {
        // If the config named "1" is found, the video is drawn through an SvgaDrawable with it.
        // Otherwise the video item is set directly. Either way, the animation then starts.
        SvgaConfig svgaConfig = SvgaConfigs.getConfig("1");
        if (svgaConfig != null) {
          SvgaDrawable drawable = new SvgaDrawable(video, svgaConfig);
          animView.setImageDrawable(drawable);
        } else {
          animView.setVideoItem(video);
        }
        animView.startAnimation();
      }

      @Override
      public void onError() {

      }
    };
  }

  private static void saveSampleImage(View view) {
    String url = "https://ts1.cn.mm.bing.net/th?id" +
        "=OIP-C.lGX6X8k9jje_l-lHL67rFQHaE8&w=178&h=104&c=7&bgcl=4d1f03&r=0&o=6&dpr=1.5&pid=13.1";

    XysJavaScriptInterface.saveImage(url);
  }

  private void saveChannel(String channel) {
    // The entered value is stored under "app_channel", but the label is refilled from AppInfo's
    // meta-data lookup rather than from that preference.
    PreferenceStore.getInstance().putString("app_channel", channel);
    TextView channelTv = findViewById(R.id.channel_tv);
    channelTv.setText(AppInfo.getMetaData("UMENG_CHANNEL"));
    ToastUtils.show("设置成功");
  }

  public static void restartApp(Activity activity) {

    // The message service is set up again through ARouter before the launch intent is started.
    ARouter.getInstance()
        .navigation(IMessageService.class)
        .init2();

    Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());

    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    activity.startActivity(i);

    // First kills the process whose id ProcessHelper returns, when that id is positive, and then
    // ends the JVM.
    final int pid = ProcessHelper.getProcessId();

    if (pid > 0) {

      android.os.Process.killProcess(pid);

    }

    System.exit(0);

    // 或者下面的方式
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public static void launch(Activity activity) {
    activity.startActivity(new Intent(activity, TestUserSettingActivity.class));
  }

  /**
   * 切换环境
   */
  private void switchEnvironment(int environment, String httpUrl) {
    int defaultEnv = HttpUrlManager.getEnvironment();
    boolean reload = false;
    // Environments are 0 for development, 1 for production and 2 for test, and a restart is asked
    // for only when the environment changes and the two numbers add up to at least 2. For example,
    // 0 to 1 (sum 1) only asks for a new login, while 1 to 2 (sum 3) and 0 to 2 (sum 2) ask for a
    // restart. Choosing the current environment again asks for a login.
    if (defaultEnv != environment && defaultEnv + environment >= 2) {
      reload = true;
    }
    HttpUrlManager.saveEnvironment(environment);
    refreshEnvironmentText();
    // The URL is saved before either dialog appears, so it stays in effect even if the dialog is
    // cancelled.
    HttpUrlManager.saveHttpUrl(httpUrl);
    TextView httpTv = findViewById(R.id.http_tv);
    httpTv.setText(HttpUrlManager.getAppHttpUrl());
    if (reload) {
      showRestartDialog(httpUrl);
    } else {
      showLoginDialog(httpUrl);
    }

  }

  private void refreshEnvironmentText() {
    int environment = HttpUrlManager.getEnvironment();
    String content = environment == 0 ? "开发环境" :
        environment == 1 ? "正式环境" :
            environment == 2 ? "测试环境" :
                "";
    environmentText.setText(content);
  }

  public void showLoginDialog(String url) {
    DialogHelper.showConfirmDialog(mActivity,
        "修改了环境，立刻重新登录app？", url,
        mActivity.getString(R.string.cancel),
        mActivity.getString(R.string.sure),
        new DialogHelper.DialogClickListener() {
          @Override
          public void onCancelClick() {

          }

          @Override
          public void onSureClick() {
            // Confirming clears the app config and saves it, then posts an exit event on both
            // RxBus and EventBus before closing this screen.
            AppConfigManager.getInstance().clear();
            AppConfigManager.getInstance().save();

            RxBus.getDefault().post(new ExitAppEvent());
            EventBusHelper.post(new AppEvent("exit_app", null));

            finish();
          }
        });
  }

  public void showRestartDialog(String url) {
    DialogHelper.showConfirmDialog(mActivity,
        "修改了环境，需要重启app？", url,
        mActivity.getString(R.string.cancel),
        mActivity.getString(R.string.sure),
        new DialogHelper.DialogClickListener() {
          @Override
          public void onCancelClick() {
            // Both buttons restart, so this dialog only informs the user.
            restartApp(TestUserSettingActivity.this);
          }

          @Override
          public void onSureClick() {
            restartApp(TestUserSettingActivity.this);
          }
        }
    );
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_test_user_setting;
  }

  @Override
  public void installViews() {
    mTitleBar.setTitle("app相关设置");

    testButton = findViewById(R.id.test_btn);
    testButton.setText("选择测试环境");
    officialButton = findViewById(R.id.zhengshi_btn);
    officialButton.setText("选择正式环境");

    ipEdit = findViewById(R.id.ip_text_et);
    h5Edit = findViewById(R.id.h5_text_et);

    TextView testIpTv = findViewById(R.id.test_ip_tv);
    // These labels repeat the URLs that onClick passes to switchEnvironment, so the two must be
    // changed together.
    testIpTv.setText("测试链接：https://api-test.example/");
    TextView officialIpTv = findViewById(R.id.zhengshi_ip_tv);
    officialIpTv.setText("正式链接：https://api.example/");
    TextView developIpTv = findViewById(R.id.kaifa_ip_tv);
    developIpTv.setText("开发链接：http://203.0.113.10:13988/");

    TextView packNameTv = findViewById(R.id.pack_name_tv);
    packNameTv.setText(AppInfo.getPackageName());

    TextView versionName = findViewById(R.id.version_name_tv);
    // Shown as the version name, two tabs, then the version code in brackets, for example
    // "1.2.0\t\t(12)".
    versionName.setText(AppInfo.getVersionName(mActivity) + "\t\t(" + AppInfo.getVersionCode(mActivity) + ")");

    TextView channelTv = findViewById(R.id.channel_tv);
    channelTv.setText(AppInfo.getMetaData("UMENG_CHANNEL"));

    TextView httpTv = findViewById(R.id.http_tv);
    httpTv.setText(HttpUrlManager.getAppHttpUrl());

    testButton.setOnClickListener(this);
    officialButton.setOnClickListener(this);
    findViewById(R.id.update_channel_layout).setOnClickListener(this);
    findViewById(R.id.save_btn).setOnClickListener(this);
    findViewById(R.id.open_btn).setOnClickListener(this);
    findViewById(R.id.kaifa_btn).setOnClickListener(this);

    environmentText = findViewById(R.id.tv_environment_text);
    refreshEnvironmentText();

    findViewById(R.id.b_facebeauty_text).setOnClickListener(this);
    findViewById(R.id.b_player).setOnClickListener(this);
    findViewById(R.id.b_save_img).setOnClickListener((view -> {
      saveSampleImage(view);
    }));
    findViewById(R.id.b_pay).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.update_channel_layout) {
      EditDialogFragment cropDialogFragment = BaseDialogFragment.showDialog(mActivity, EditDialogFragment.class);
      // The listener is set right after the dialog is shown, and the dialog reads it only when
      // submit is tapped.
      cropDialogFragment.setListener(channel -> saveChannel(channel));
    } else if (v.getId() == R.id.test_btn) {
      switchEnvironment(2, "https://api-test.example/");
    } else if (v.getId() == R.id.zhengshi_btn) {
      switchEnvironment(1, "https://api.example/");
    } else if (v.getId() == R.id.kaifa_btn) {
      switchEnvironment(0, "http://203.0.113.10:13988/");
    } else if (v.getId() == R.id.save_btn) {
      String charSequence = ipEdit.getText().toString().trim();
      if (TextUtils.isEmpty(charSequence)) {
        ToastUtils.show("请输入ip端口，或者是域名");
        return;
      }
      StringBuffer url = new StringBuffer();
      url.append("http://");
      url.append(charSequence);
      url.append("/");
      HttpUrlManager.saveHttpUrl(url.toString());
      TextView httpTv = findViewById(R.id.http_tv);
      httpTv.setText(HttpUrlManager.getAppHttpUrl());
      showLoginDialog(url.toString());
    } else if (v.getId() == R.id.open_btn) {
      String charSequence = h5Edit.getText().toString().trim();
      if (TextUtils.isEmpty(charSequence)) {
        ToastUtils.show("请求链接不能为空");
        return;
      }
      WebNavigator.openUrl(charSequence);
    } else if (v.getId() == R.id.b_pay) {
      ToastUtils.show("不支持release版本");

    }  else if (v.getId() == R.id.b_facebeauty_text) {
      RoomPageNavigator.launch();
    } else if (v.getId() == R.id.b_player) {
      SvgaParser animParser = new SvgaParser(this);
      String path = "https://video.example/sample.svga";
      if (!TextUtils.isEmpty(path)) {
        try {
          // The URL is logged under a fixed event name, then parsed, and the callback plays the
          // result in the screen's SVGA view. Exceptions from parsing are only printed.
          LogUtils.logEvent("anim_svga_url-" + "全屏礼物", path);
          URL url = new URL("https://video.example/sample.svga");
          SVGAImageView animView = findViewById(R.id.svga_view);
          animParser.parse(url.toString(), svgaLoadCallback(animView));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

}
