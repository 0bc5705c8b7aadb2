/*
 * Hosts a mini game page in a JS-bridge WebView, routed at /webs/SmallGameWebViewActivity. After
 * the base class builds its views, installViews loads the URL from the "mUrl" extra. It then
 * registers three bridge handlers, one per event tag, each a separate GameJsBridgeInterface that
 * holds this activity. Through these handlers the page can follow a user, announce a share, which
 * goes out over RxBus as a GameSharedEvent, or close the activity.
 */
package com.eltalin.base.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.base.BaseJsBridgeWebViewActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.GameData;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.smallgame.GameInterest;
import com.eltalin.base.rxbus.main.GameSharedEvent;
import com.eltalin.base.widget.webview.BaseJsBridgeInterface;
import com.eltalin.base.widget.webview.jsbridge.BridgeWebView;
import com.eltalin.base.widget.webview.jsbridge.CallBackFunction;
import com.eltalin.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/webs/SmallGameWebViewActivity")
public class SmallGameWebViewActivity extends BaseJsBridgeWebViewActivity {

    private BridgeWebView webView;

    @Override
    public boolean shouldClearCookies() {
        return true;
    }

    private String gameUrl;

    /**
     * Each tag gets its own interface instance. The tag strings registered here are the same ones
     * doJsEvent matches on when choosing a handler.
     */
    private void registerJsBridgeApis() {
        if (webView == null) {
            return;
        }
        GameJsBridgeInterface.create(webView, this)
                .registerJsBridgeApi("gameInterest");
        GameJsBridgeInterface.create(webView, this)
                .registerJsBridgeApi("gameShared");
        GameJsBridgeInterface.create(webView, this)
                .registerJsBridgeApi("gameClose");

    }

    private void initData() {
        // The intent must carry extras, and the game address comes from the same "mUrl" key that
        // WebViewActivity reads.
        gameUrl = getIntent().getExtras().getString("mUrl");
        webView = getBridgeWebView();
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.loadUrl(gameUrl);
    }

    @Override
    public void installViews() {
        super.installViews();
        // initData must run before registerJsBridgeApis, since it assigns the webView that the
        // registration uses.
        initData();
        registerJsBridgeApis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so this value replaces any full-screen state set during the
        // base setup.
        setFullScreen(false);
    }

    /**
     * Build instances with create rather than the constructor, because only create sets the
     * activity that the handlers use.
     */
    public static class GameJsBridgeInterface extends BaseJsBridgeInterface {

        private SmallGameWebViewActivity activity;

        public GameJsBridgeInterface(BridgeWebView webView) {
            super(webView);
        }

        public static GameJsBridgeInterface create(BridgeWebView webView, SmallGameWebViewActivity activity) {
            GameJsBridgeInterface gameJsBridgeInterface = new GameJsBridgeInterface(webView);
            gameJsBridgeInterface.activity = activity;
            return gameJsBridgeInterface;

        }

        @Override
        public void doJsEvent(String jsonStr, CallBackFunction callback) {
            // A tag with no matching case is ignored, and callback is left uncalled.
            switch (getEventTag()) {
                case "gameInterest": {
                    doGameInterest(jsonStr, callback);
                    break;
                }
                case "gameShared": {
                    doGameShared(jsonStr);
                    break;
                }
                case "gameClose": {
                    doGameClose(jsonStr);
                    break;
                }
            }
        }

        /**
         * Closes the hosting activity without replying to the page.
         */
        private void doGameClose(String jsonStr) {
            new StringBuilder().append("doGameClose::").append(jsonStr);
            activity.finish();
        }

        /**
         * Parses the JSON into GameInterest and sends a follow request with status 1 for that
         * single uid; for example, {"uid":"42"} gives uidRels ["42"]. Only onSuccess calls
         * function, with the string "true". If parsing returns null, nothing is sent and the page
         * gets no reply.
         */
        private void doGameInterest(String jsonStr, CallBackFunction function) {
            new StringBuilder().append("doGameInterest::").append(jsonStr);
            final GameInterest gameInterest = JSON.parseObject(jsonStr, GameInterest.class);
            if (gameInterest == null) return;
            FollowUserStatusRequest followUserStatusRequest = new FollowUserStatusRequest();
            List<String> uidRels = new ArrayList<>();
            uidRels.add(gameInterest.getUid());
            followUserStatusRequest.setUidRels(uidRels);
            followUserStatusRequest.setStatus(1);
            BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(followUserStatusRequest, new AresSubscriber<HttpResponse>() {
                @Override
                protected void onSuccess(HttpResponse response) {
                    function.onCallBack("true");
                }
            });
        }

        /**
         * The parsed GameData goes out on RxBus as a GameSharedEvent, and no reply is sent back to
         * the page.
         */
        private void doGameShared(String jsonStr) {
            new StringBuilder().append("doGameShared::").append(jsonStr);
            final GameData gameData = JSON.parseObject(jsonStr, GameData.class);
            RxBus.getDefault().post(new GameSharedEvent(gameData));
        }
    }
}
