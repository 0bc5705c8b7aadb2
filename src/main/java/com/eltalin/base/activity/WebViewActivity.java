/*
 * Hosts a general web page on top of BaseWebViewActivity and carries out the navigation, share and
 * payment requests the page makes. installViews turns the "mUrl" extra into an absolute address
 * and keeps "mHeadGson" as the referer, before the base class builds its views. onCreate
 * subscribes to RxBus events that let other code route this page, switch full screen or run script
 * in it. Page requests come in either as WebRouterEvent names or through the turn* callbacks;
 * turnOtherPage passes every type it does not handle to handleRouterEvent, so both paths share one
 * set of actions.
 */
package com.eltalin.base.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.UserSession;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseWebViewActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.ShowSVGAEffectDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.main.GooglePayEvent;
import com.eltalin.base.rxbus.main.MainSwitchPageEvent;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.base.rxbus.main.SignInEvent;
import com.eltalin.base.rxbus.main.WebEvaluateJsEvent;
import com.eltalin.base.rxbus.main.WebRouterEvent;
import com.eltalin.base.rxbus.main.WebStatusEvent;
import com.eltalin.base.rxbus.sayu.SayuReviewPassedEvent;

import keyboard.ActivityScopeHelper;

import common.EnvironmentCheck;
import common.JumpHelper;
import common.StatisticsManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import share.ShareManager;

import util.AppInfoUtils;
import util.DomainSwitcher;
import util.StringUtils;
import util.TextFormatter;
import util.ToastUtils;

import xd.FeedbackNavigator;
import navigation.ChannelBilling;
import navigation.UnionNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

public class WebViewActivity extends BaseWebViewActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Address the page loads. It is resolved in installViews and returned by getUrl, and it stays
     * null when the intent carries no extras.
     */
    private String pageUrl;
    /**
     * Raw "mHeadGson" extra, returned unchanged by getReferer; it is read only when pageUrl is
     * non-empty.
     */
    private String headGson;

    @Override
    public boolean shouldClearCookies() {
        return true;
    }

    @Override
    public String getUrl() {
        return pageUrl;
    }

    @Override
    public String getReferer() {
        return headGson;
    }

    private static void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * An empty channel or "1" opens billing, and any other value only shows a toast. Both the
     * "rank_page" router event and the "rank_page" type in turnOtherPage come here.
     */
    public void openCoinRank(String channel) {
        if (TextUtils.isEmpty(channel)) {
            ChannelBilling.openBilling();
        } else if (TextUtils.equals(channel, "1")) {
            ChannelBilling.openBilling();
        } else {
            ToastUtils.show("打开U币排行榜");
        }
    }


    @Override
    public void installViews() {
        // Without extras, pageUrl stays null and all of the resolving below is skipped.
        if (getIntent().getExtras() != null) {
            pageUrl = getIntent().getExtras().getString("mUrl");
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            final String baseDomainUrl = HttpUrlManager.getAppHttpUrl();
            // Only relative paths are joined to the app's HTTP base; file, http and https
            // addresses are used as given.
            if (!pageUrl.startsWith("file://") && !pageUrl.startsWith("http://") && !pageUrl.startsWith("https://")) {
                // Each "//" pair becomes a single "/" before the join below decides on slashes;
                // for example, "/h5//pay" becomes "/h5/pay".
                pageUrl = pageUrl.replaceAll("//", "/");
                if (baseDomainUrl.endsWith("/") && pageUrl.startsWith("/")) {
                    pageUrl = baseDomainUrl.substring(0, baseDomainUrl.length() - 1) + pageUrl;
                } else if (!baseDomainUrl.endsWith("/") && !pageUrl.startsWith("/")) {
                    pageUrl = baseDomainUrl + File.separator + pageUrl;
                } else {
                    // Exactly one side has the slash, so plain concatenation leaves a single one.
                    pageUrl = baseDomainUrl + pageUrl;
                }
            }
            headGson = getIntent().getExtras().getString("mHeadGson");
            // Outside release builds, when a domain override is active, the api_domain string
            // inside the address is swapped for its replacement. Release builds keep the address
            // as resolved.
            if (!EnvironmentCheck.isRelease()) {
                final boolean domainSwitched = DomainSwitcher.isOverridden();
                if (domainSwitched) {
                    final String apiDomain = mActivity.getString(R.string.api_domain);
                    pageUrl = pageUrl.replace(apiDomain, DomainSwitcher.replaceDomain(apiDomain));
                }
            }
        }
        // pageUrl and headGson are filled in before super.installViews runs, so getUrl and
        // getReferer already return them at that point.
        ActivityScopeHelper.of(this).observe(WebViewActivity::onVisibilityChanged);
        super.installViews();
    }


    private void onRouterEvent(WebRouterEvent event) {
        handleRouterEvent(event.getEventName(), event.getJson());
    }

    private void onStatusEvent(WebStatusEvent event) {
        // isGone decides full screen, with white passed as the colour.
        setFullScreen(event.isGone(), R.color.white);
    }

    private void onEvaluateJsEvent(WebEvaluateJsEvent event) {
        evaluateScript(event.getScript());
    }

    /**
     * Runs one named page action and ignores unknown names. The open_page, rank_page,
     * google_recharge and sayu_red_bag cases read json, so json must be non-null for them.
     */
    public void handleRouterEvent(String eventName, JSONObject json) {
        switch (eventName) {
            case "user_info_edit":
                UserProfileNavigator.openUserInfoEdit(UserSession.getInstance().getUserInfo());
                break;
            case "feadback":
                FeedbackNavigator.openFeedback();
                break;
            case "set_basic_tech":
                UnionNavigator.openBasicTech();
                // This page finishes after opening basic tech, so going back does not return to
                // it.
                finish();
                break;
            case "set_password":
                UnionNavigator.openSetPassword();
                break;
            case "sign_in_page":
                RxBus.getDefault().post(new SignInEvent());
                break;
            case "open_page":
                // json must carry "path", because equals is called on it. Only the wallet path
                // also closes this page, before JumpHelper opens the target.
                final String path = json.getString("path");
                final boolean quitWebView = path.equals("/mine/WalletActivity");
                if (quitWebView) {
                    finish();
                }
                JumpHelper.openPage(json);
                break;
            case "rank_page":
                openCoinRank(json.getString("type"));
                break;
            case "google_recharge":
                RxBus.getDefault().post(new GooglePayEvent(json.getBoolean("isNormal")));
                break;
            case "sayu_red_bag": {
                // The whole json is read again as a RedBagConfig, so its fields are taken from the
                // page's keys.
                final RedBagConfig redBagConfig = JSON.parseObject(json.toString(), RedBagConfig.class);
                RxBus.getDefault().post(new SayuReviewPassedEvent(redBagConfig));
                break;
            }
            case "sayu_list":
                WebNavigator.openMainPage();
                // The main page opens first and the tab switch is posted 100 ms later, letting the
                // main page start before its MainSwitchPageEvent arrives. The other two tab cases
                // follow the same order.
                mHandler.postDelayed(WebViewActivity::switchToSayu, 100);
                break;
            case "chat_room_list":
                WebNavigator.openMainPage();
                mHandler.postDelayed(WebViewActivity::switchToChatRoom, 100);
                break;
            case "home_page":
                WebNavigator.openMainPage();
                mHandler.postDelayed(WebViewActivity::switchToNearby, 100);
                break;
            case "open_small_game": {
                //打开小游戏
                UserSession.launchSmallGame();
                BizLayer.getInstance().getChatRoomModule().chatRoomShare(1, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object response) {
                    }

                    @Override
                    public boolean onErrorToast() {
                        return false;
                    }
                });
                break;
            }
        }
    }

    /**
     * The tab helpers are static, so the delayed method references given to mHandler hold no
     * reference to this activity.
     */
    private static void switchToNearby() {
        RxBus.getDefault().post(new MainSwitchPageEvent("menuNearby"));
    }

    private static void switchToSayu() {
        RxBus.getDefault().post(new MainSwitchPageEvent("menuSayu"));
    }

    private static void switchToChatRoom() {
        RxBus.getDefault().post(new MainSwitchPageEvent("menuChatRoom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions are made after super.onCreate, and each one ties an RxBus event type to a
        // handler on this activity.
        initObserver();
        observerRxBus(WebRouterEvent.class, this::onRouterEvent);
        observerRxBus(WebStatusEvent.class, this::onStatusEvent);
        observerRxBus(WebEvaluateJsEvent.class, this::onEvaluateJsEvent);
    }

    @Override
    public void turnPageWithParams(String type, String title, String subTitle, String imgUrl, String url) {
        String shareUrl = url + "&package=" + AppInfoUtils.getPackageName(this) + "&channelCode=appShare";
        String statisticsUrl = JumpHelper.encodeUrl(shareUrl);
        // type "0" to "5" selects the share target, and each case first records the share under
        // its channel name. "0" and "1" call the same method and differ only in its first boolean.
        // Any other value does nothing.
        switch (type) {
            case "0":
                StatisticsManager.getInstance().recordShare(statisticsUrl, "WechatSession");
                ShareManager.getInstance().shareToWeChat(true, this, 4, title, subTitle, imgUrl, shareUrl);
                break;
            case "1":
                StatisticsManager.getInstance().recordShare(statisticsUrl, "WechatTimeline");
                ShareManager.getInstance().shareToWeChat(false, this, 4, title, subTitle, imgUrl, shareUrl);
                break;
            case "2":
                StatisticsManager.getInstance().recordShare(statisticsUrl, "QQ");
                ShareManager.getInstance().shareToQQ(this, title, shareUrl, subTitle, imgUrl);
                break;
            case "3":
                StatisticsManager.getInstance().recordShare(statisticsUrl, "Qzone");
                ShareManager.getInstance().shareToQZone(this, title, shareUrl, subTitle, shareUrl, subTitle, imgUrl);
                break;
            case "4":
                StatisticsManager.getInstance().recordShare(statisticsUrl, "Copy");
                // Copy puts the title, subtitle and link on the clipboard joined with no
                // separator.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(title + subTitle + shareUrl);
                ToastUtils.show("复制成功");
                break;
            case "5":
                StatisticsManager.getInstance().recordShare(statisticsUrl, "Sina");
                ShareManager.getInstance().shareToSina(this, title, shareUrl, subTitle, imgUrl);
            default:
                break;

        }
    }

    @Override
    protected void showMountsAnimation(String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        BaseDialogFragment.showDialog(mActivity, ShowSVGAEffectDialogFragment.class, bundle);
    }

    @Override
    public void turnAlipay(String payInfo) {
        // payInfo is opened as a URI with a VIEW intent. When no app can handle it, the
        // ActivityNotFoundException is caught and a toast is shown.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(payInfo));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请安装支付宝最新版！");
        }
    }

    @Override
    public void turnByARouter(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        JumpHelper.open(TextFormatter.format(content));
    }

    @Override
    public void turnWeixinPay(String weinxinStr) {
        // Same VIEW-intent handling as turnAlipay, with its own toast when no app can handle the
        // URI.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(weinxinStr));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请安装微信最新版");
        }
    }

    @Override
    public void turnWXInfo(String weixinUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(weixinUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请安装微信最新版");
        }
    }


    @Override
    public void turnOtherPage(String type, Map<String, String> map) {

        // Types without their own case fall to the default. There, map is copied into a JSONObject
        // and passed to handleRouterEvent, so router names such as "open_page" or "sayu_list" also
        // work here.
        switch (type) {
            case "home_page":
                WebNavigator.openMainPage();
                mHandler.postDelayed(WebViewActivity::switchToNearbyTab, 100);
                break;
            case "rank_page":
                openCoinRank(map.get("type"));
                break;
            case "tel":
                // ACTION_DIAL only fills in the number from the "tel" key in the dialer and does
                // not place a call, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + map.get("tel")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "sign_in_dialog":
                RxBus.getDefault().post(new MainTaskEvent());
                finish();
                break;
            case "rank": {
                ToastUtils.show("TYPE_RANK");
                break;
            }
            case "feadback":
                FeedbackNavigator.openFeedback();
                break;
            case "share":
                break;
            case "set_basic_tech":
                UnionNavigator.openBasicTech();
                finish();
                break;
            case "set_password":
                UnionNavigator.openSetPassword();
                break;
            case "chat_room_list":
                WebNavigator.openMainPage();
                mHandler.postDelayed(WebViewActivity::switchToChatRoomTab, 100);
                break;
            case "personal_center": {
                UserProfileNavigator.openPersonalCenter(map.get("uid"));
                break;
            }
            case "chat_room": {
                // The room id from map is set as current through the IChatRoomService provider
                // only after both audio permissions are granted; if they are refused, nothing
                // happens.
                final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
                PermissionHelper.getInstance().requestPermissions(mActivity, permissions, "聊天室中的语音", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> list) {
                        ARouter.getInstance()
                                .navigation(IChatRoomService.class)
                                .setCurrentRoom(map.get("roomid"));
                    }

                    @Override
                    public void notOpen(List<String> permissions, String reason) {
                    }
                });
                break;
            }
            case "out_app":
                try {
                    Intent browserIntent = new Intent();
                    browserIntent.setAction("android.intent.action.VIEW");
                    Uri browserUrl = Uri.parse(URLDecoder.decode(map.get("url"), "utf-8"));
                    browserIntent.setData(browserUrl);
                    startActivity(browserIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    ToastUtils.show("未找到相关应用");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case "1v1_video":
                break;
            case "sayu_home":
                break;
            case "radio":
                break;
            case "short_video":
                ToastUtils.show("TYPE_SHORT_VIDEO");
                break;
            default:
                // A null map gives an empty JSONObject, so handleRouterEvent never receives null
                // from this path.
                final JSONObject json = new JSONObject();
                if (map != null) {
                    json.putAll(map);
                }
                handleRouterEvent(type, json);
                break;
        }
    }

    /**
     * These post the same events as switchToChatRoom and switchToNearby.
     */
    private static void switchToChatRoomTab() {
        RxBus.getDefault().post(new MainSwitchPageEvent("menuChatRoom"));
    }

    private static void switchToNearbyTab() {
        RxBus.getDefault().post(new MainSwitchPageEvent("menuNearby"));
    }

    /** The page reloads its data when the app tells the web pages to (WebViewEvent). */
    private void initObserver() {
        // On each WebViewEvent, the page's refreshData function is called through evaluateScript.
        observerRxBus(com.eltalin.base.rxbus.main.WebViewEvent.class, event -> evaluateScript("javascript:refreshData()"));
    }
}
