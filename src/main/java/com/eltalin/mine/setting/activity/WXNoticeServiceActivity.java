/*
 * Hosts a web page in a BaseWebView and keeps it told of a subscription status through a
 * JavaScript changeStatus call. The URL and first status arrive as the "mUrl" and "status" intent
 * extras, and a status of "3" hides the bind button. On every resume, initData fetches the review
 * list from the server and takes a new status from a matching price entry; that status updates the
 * button and is sent to the page. A SubscribeEvent with status "confirm" relabels the button and
 * reports its open id and scene to the server.
 */
package com.eltalin.mine.setting.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingEntity;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingItem;
import com.eltalin.base.rxbus.user.SubscribeEvent;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.base.widget.webview.BaseWebView;
import com.eltalin.mine.R;
import com.eltalin.network.response.HttpResponse;

import common.EnvironmentCheck;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DomainSwitcher;

import config.WxConfigHelper;

@Route(path = "/setting/WXNoticeServiceActivity")
public class WXNoticeServiceActivity extends BaseActivity {

    private BaseWebView webView;
    private String url;
    private TUITextView bindButton;

    public void share(String channel, int level, String title, String content) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_notice_service;
    }

    @Override
    public void installViews() {

        // getExtras() must not be null, so the screen has to be started with these extras.
        url = getIntent().getExtras().getString("mUrl");
        String status = getIntent().getExtras().getString("status");

        webView = findViewById(R.id.web_view);
        if (!TextUtils.isEmpty(url)) {
            String appDomain = HttpUrlManager.getAppHttpUrl();
            if (!url.startsWith("file://") && !url.startsWith("http://") && !url.startsWith("https://")) {//如果不包含域名的链接，拼装上域名
                String relativePath = url.replaceAll("//", "/");
                if (appDomain.endsWith("/")) {
                    url = appDomain + relativePath;
                } else {
                    url = appDomain + File.separator + relativePath;
                }
            }
            // Outside the test environment, an enabled DomainSwitcher replaces the api_domain
            // resource's host in the URL, keeping the path assembled above.
            if (!EnvironmentCheck.isTestEnvironment()) {
                if(DomainSwitcher.isOverridden()){
                    String apiDomain = mActivity.getString(com.eltalin.base.R.string.api_domain);
                    url = url.replace(apiDomain, DomainSwitcher.replaceDomain(apiDomain));
                }
            }
        }
        webView.loadUrl(url);
        // Must run after url is final, because full-screen mode depends on its prefix.
        applyFullScreen(webView);

        bindButton = findViewById(R.id.tv_bind);
        bindButton.setVisibility("3".equals(status) ? View.GONE : View.VISIBLE);
        bindButton.setOnClickListener(this::onBindClick);

        observerRxBus(SubscribeEvent.class, this::onSubscribeEvent);

        // The first status reaches the page one second later, so changeStatus is found only if the
        // page has defined it by then.
        sendStatusDelayed(status);
    }

    private void onBindClick(View ignored) {
        String channel = WxConfigHelper.getChannel();
        int level = 999;
        String title = WxConfigHelper.getTitle();
        String content = WxConfigHelper.getContent();
        share(channel, level, title, content);
    }

    /**
     * Only a "confirm" status acts; any other status is ignored.
     */
    private void onSubscribeEvent(SubscribeEvent event) {
        if ("confirm".equals(event.getStatus())) {
            bindButton.setText("去关注即陌公众号");
            subscribeWxPublic(event.getOpenId(), event.getScene());
        }
    }

    private void callChangeStatusJs(Map map) {
        // The map becomes a JSON object literal, so the page receives, for example,
        // changeStatus({"status":"3"}).
        webView.loadUrl("javascript:changeStatus(" + JSON.toJSONString(map) + ")");
    }

    private void postStatusToWeb(Map map) {
        // Posting onto the WebView's queue runs the JavaScript on the thread that owns the view.
        webView.post(() -> callChangeStatusJs(map));
    }

    private void sendStatusDelayed(String status) {
        Map map = new HashMap<String, String>();
        map.put("status", status);
        // new Handler() binds to the calling thread's looper, here the main thread. Each call
        // schedules its own one-second delay, so several calls post several updates.
        new Handler().postDelayed(() -> {
            postStatusToWeb(map);
        }, 1000);
    }

    private void subscribeWxPublic(String openId, int scene) {
        // The server reply is not used; success changes nothing on screen.
        AresSubscriber<HttpResponse> callback = new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse httpResponse) {

            }
        };
        BizLayer.getInstance().getAccountModule().sendFocusOnWxPublic(openId, scene, callback);
    }

    private void initData() {
        // Skipped once the activity is finishing, because the callback would touch its views.
        if (isFinishing()) {
            return;
        }

        AresSubscriber<SkillApplyingEntity> callback = new AresSubscriber<SkillApplyingEntity>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }

            @Override
            protected void onSuccess(SkillApplyingEntity o) {
                List<SkillApplyingItem> list = o.getList();
                // An empty or missing list leaves the button and the page as they are.
                if (list == null || list.size() == 0) {
                    return;
                }
                for (SkillApplyingItem item : list) {
                    // Only items of type -5 are checked. Such an item without extra ends the whole
                    // scan through return.
                    if (item.getTypes() == -5) {
                        SkillApplyingItem.ExtraDTO extra = item.getExtra();
                        if (extra == null) {
                            return;
                        }
                        List<SkillApplyingItem.PriceInfosDTO> priceInfos = extra.getPriceInfos();
                        for (SkillApplyingItem.PriceInfosDTO dto : priceInfos) {
                            // A price entry of type "5" decides the status: state true sends "3"
                            // and hides the button, false sends "0" and shows it.
                            if (dto.getType() != null && "5".equals(dto.getType())) {
                                sendStatusDelayed(dto.getState() ? "3" : "0");
                                bindButton.setVisibility(dto.getState() ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
            }
        };
        BizLayer.getInstance().getSkillModule().getReview(0, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings the button and page back in line with the server each
        // time the screen returns to the foreground.
        initData();
    }

    public void applyFullScreen(BaseWebView webView) {
        if (null != webView) {
            try {
                boolean setFlag = false;
                String apiUrl = HttpUrlManager.getAppHttpUrl();
                // Full screen is set only when the URL starts with the app's HTTP base URL. Any
                // exception is swallowed and leaves the mode as it was.
                setFlag = url.startsWith(apiUrl);
                setFullScreen(setFlag);
            } catch (Exception ignored) {
            }
        }
    }
}
