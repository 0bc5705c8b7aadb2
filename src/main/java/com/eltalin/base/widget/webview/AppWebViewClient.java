/*
 * Intercepts navigation in the app's WebView: scheme URLs for payment, the in-app router and
 * custom events go to a WebViewListener instead of loading, and other URLs load normally after the
 * host activity's fullscreen mode is set. shouldOverrideUrlLoading stores the URL in mUrl, and
 * matcherStart and matcherType read it from there, so they only work inside that call. Custom
 * events carry their name and arguments in the query string, which getParamsMap splits into a map.
 * Page finish and main-frame load errors also go to the listener.
 */
package com.eltalin.base.widget.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.config.HttpUrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.AresLogger;
import util.DomainSwitcher;

public class AppWebViewClient extends WebViewClient {
    /**
     * Used only for the fullscreen switch; this is separate from mActivity, which setActivity
     * supplies for closing the progress indicator and for the domain lookup.
     */
    private final BaseActivity baseActivity;
    public static final String TYPE_USERINFO_EDIT = "user_info_edit";
    public static final String TYPE_POST = "thread";
    public static final String TYPE_CHAT_ROOM = "chat_room";
    public static final String TYPE_CHAT_ROOM_LIST = "chat_room_list";
    public static final String TYPE_SIGN_IN_PAGE = "sign_in_page";
    public static final String TYPE_BE_SVIP = "besvip";
    public static final String TYPE_MOUNTS = "mounts";
    public static final String TYPE_RANK_PAGE = "rank_page";
    public static final String TYPE_SAYU_RED_BAG = "sayu_red_bag";
    public static final String TYPE_SAYU_LIST = "sayu_list";
    public static final String TYPE_SAYU_HOME = "sayu_home";
    public static final String TYPE_SAYURULE = "sayurule";
    public static final String TYPE_HOME_PAGE = "home_page";
    public static final String TYPE_PERSONAL_CENTER = "personal_center";
    public static final String TYPE_SHORT_VIDEO = "short_video";
    public static final String TYPE_1V1_VIDEO = "1v1_video";
    public static final String TYPE_OPEN_PAGE = "open_page";
    public static final String TYPE_RECHARGE = "recharge";
    public static final String TYPE_SERVICE = "service";
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_BUY = "buy";
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_TEL = "tel";
    public static final String TYPE_IM = "im";
    public static final String TYPE_FEADBACK = "feadback";
    public static final String TYPE_RANK = "rank";
    public static final String TYPE_DAILY = "theme";
    public static final String TYPE_XIANGWANG = "xiangwang";
    /**
     * matcherStart tests these prefixes in order; START_WX_PAY comes before START_WX_INFO because
     * the shorter prefix also matches pay URLs.
     */
    public static final String START_WX_PAY = "weixin://wap/pay?";
    public static final String START_WX_INFO = "weixin://";
    public static final String START_ALI_PAY = "alipays://";

    /**
     * Router URLs go to the listener whole, while START_CUSTOME URLs are parsed for their event
     * parameter.
     */
    public static final String STARE_AROUT = "xysanchor://route:8080";
    public static final String START_CUSTOME = "xysanchor://custome:8080?event=";
    public static final String SIGN_IN_DIALOG = "sign_in_dialog";
    public static final String GOOGLE_RECHARGE = "google_recharge";

    public static final String TYPE_OUT_APP = "out_app";
    public static final String TYPE_BACK = "xys_back";// xys 的返回
    public static final String TYPE_CLOSE = "xys_force_back";// xys 的关闭
    public static final String TYPE_SET_PASSWORD = "set_password"; //修改密码
    public static final String TYPE_SET_BASIC_TECH = "set_basic_tech"; //更新基础技能
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_GOODS_DETAIL = "goods_detail";// 商品详情
    public static final String TYPE_EXCHARGE_CODE = "exchange_code";// 兑换码
    public static final String TYPE_OPEN_SMALL_GAME = "open_small_game";// 打开小游戏
    public static final String TYPE_CASH = "answer";// 提现
    /**
     * URL of the navigation being handled; shouldOverrideUrlLoading sets it before the matcher
     * methods read it.
     */
    private String mUrl;
    private Activity mActivity;
    private final WebViewListener mListener;

    public AppWebViewClient(BaseActivity baseActivity, WebViewListener listener) {
        mListener = listener;
        this.baseActivity = baseActivity;
    }

    /**
     * Splits on '?', then on '&' and '=', with no URL decoding. Trace: "a?event=x&url=b&flag"
     * gives {event=x, url=b}. "flag" has no '=', and "k=v=w" splits into three parts, so both are
     * dropped. Only the text between the first and second '?' is read, and a repeated key keeps
     * its last value.
     */
    private Map<String, String> getParamsMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        String[] first = url.split("[?]");
        if (first.length <= 1) {
            return map;
        }
        //获取路径中的请求参数
        String[] secondary = first[1].split("&");
        for (String s : secondary) {
            String[] third = s.split("=");
            if (third.length == 2) {
                //third.length==1 证明为&&（没有参数） 或者 ?（没有参数）的情况，不包含讨论
                map.put(third[0], third[1]);
            }
        }
        return map;
    }

    /**
     * Returns true when the URL was consumed so the WebView won't load it; the payment and router
     * prefixes count as consumed even when there is no listener.
     */
    private boolean matcherStart(WebView view) {
        if (mUrl.startsWith(START_WX_PAY)) {
            if (mListener != null) {
                mListener.turnWeixinPay(mUrl);
            }
            return true;
        }
        if (mUrl.startsWith(START_WX_INFO)) {
            if (mListener != null) {
                mListener.turnWXInfo(mUrl);
            }
            return true;
        }
        if (mUrl.startsWith(START_ALI_PAY)) {
            if (mListener != null) {
                mListener.turnAlipay(mUrl);
            }
            return true;
        }

        if (mUrl.startsWith(STARE_AROUT)) {
            if (mListener != null) {
                mListener.turnByARouter(mUrl);
            }
            return true;
        }

        if (mUrl.startsWith(START_CUSTOME)) {
            return matcherType(view);
        }

        return false;
    }

    private boolean matcherType(WebView view) {
        // The trailing '=*' allows zero or more '=' characters, so any URL with the START_CUSTOME
        // prefix matches.
        Pattern pattern = Pattern.compile("xysanchor:\\/\\/custome:8080\\?event=*");
        Matcher matcher = pattern.matcher(mUrl);
        if (!matcher.find()) {
            //没有匹配上
            return false;
        }
        Map<String, String> paramsMap = getParamsMap(mUrl);
        // The event parameter must be present with a non-empty value: a missing key, or an empty
        // value dropped by getParamsMap, gives null, and a switch on a null string throws
        // NullPointerException.
        switch (paramsMap.get("event")) {
            case TYPE_BE_SVIP:
                if (mListener != null) {
                    // besvip passes no parameter map, unlike the default branch.
                    mListener.turnOtherPage(paramsMap.get("event"), null);
                }
                return true;
            case TYPE_BROWSER:
                String url = paramsMap.get("url");
                if (mListener != null) {
                    mListener.turnOpenBrowser(url);
                }
                return true;
            case TYPE_CLOSE:
                if (mListener != null) {
                    mListener.finish();
                }
                return true;
            case TYPE_BACK:
                // xys_back steps back in history when it can and closes the page only from the
                // first entry; both paths report the URL as handled.
                if (view.canGoBack()) {
                    view.goBack();
                    return true;
                } else {
                    if (mListener != null) {
                        mListener.finish();
                    }
                }
                return true;

            case TYPE_MOUNTS: //显示进场动画
                String dynamic_image_url = paramsMap.get("dynamic_image");
                try {
                    // getParamsMap leaves values encoded, so dynamic_image is decoded here; for
                    // example %2F becomes /.
                    String urlDecode = URLDecoder.decode(dynamic_image_url, "UTF-8");
                    if (null != mListener) {
                        mListener.showMountsAnim(urlDecode);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            default:
                if (mListener != null) {
                    // Every other event name, including the TYPE_ constants not handled above,
                    // goes to turnOtherPage with the full parameter map.
                    mListener.turnOtherPage(paramsMap.get("event"), paramsMap);
                }
                return true;
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // mActivity is set only through setActivity and is cast to BaseActivity, so the object
        // passed there must be a BaseActivity.
        if (mActivity != null) {
            ((BaseActivity) mActivity).closeProgress();
        }
        if (mListener != null) {
            mListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handler cancels the load on any certificate error.
        super.onReceivedSslError(view, handler, error);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are reported; a failing subresource such as an image does not
        // trigger the listener.
        if (mListener != null && request.isForMainFrame()) {
            mListener.onPageLoadError();
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AresLogger.log("TEST", "WebViewUrl == " + url);
        mUrl = url;
        // An empty URL is consumed without loading anything.
        if (TextUtils.isEmpty(mUrl)) {
            return true;
        }
        if (matcherStart(view)) {
            return true;
        }
        if (DomainSwitcher.isOverridden()) {
            url = DomainSwitcher.replaceDomain(mActivity.getString(R.string.api_domain));
        }
        // Fullscreen is on for pages under the app's HTTP base URL or the app's H5 host and off
        // for every other page that reaches this point.
        if(null!=baseActivity){
            //设置全屏
            baseActivity.setFullScreen(mUrl.startsWith(HttpUrlManager.getAppHttpUrl())||mUrl.contains("h5.app.example"));
        }
        // The default returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Host callbacks that carry out the actions named by intercepted URLs and page events.
     */
    public interface WebViewListener {
        void finish();

        void turnByARouter(String url);

        void turnOtherPage(String page, Map<String, String> paramsMap);

        void turnWeixinPay(String url);

        void turnWXInfo(String url);

        void turnAlipay(String url);

        void turnOpenBrowser(String url);

        void onPageLoadError();

        void onPageFinished(WebView view, String url);

        void showMountsAnim(String dynamicImageUrl);
    }
}
