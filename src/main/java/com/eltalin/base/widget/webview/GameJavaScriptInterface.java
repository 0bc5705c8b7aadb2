/*
 * Bridges a game page running in a WebView to the app, with each @JavascriptInterface method
 * callable from page script. The getters return strings: getAppConfig builds a JSON object from
 * session, device, app and chat-room data, and getGameRoomInfo passes through GameDataManager's
 * room info. The action methods show toasts, open a web page, post events on the RxBus for other
 * subscribers to handle, or show the minors-protection dialog. The only state is the Context given
 * at construction.
 */
package com.eltalin.base.widget.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.GameOnMicEvent;
import com.eltalin.base.rxbus.main.WebRouterEvent;

import common.EnvironmentCheck;
import helper.GameDataManager;

import util.AppInfo;
import util.DeviceInfoUtils;
import util.LogUtils2;
import util.ToastUtils;

import core.AgoraConfig;

import navigation.WebNavigator;

public class GameJavaScriptInterface {
    private static final String TAG_MODULE="ChatRoom";
    private final String TAG = GameJavaScriptInterface.class.getSimpleName();
    /**
     * Read only by showGameRoomRealNameView, which does nothing unless this Context is a
     * FragmentActivity.
     */
    private Context context;

    public GameJavaScriptInterface(Context context) {
        this.context=context;
    }

    /**
     * 获取游戏基础数据参数
     */
    @JavascriptInterface
    public String getAppConfig(){
        LogUtils2.log(TAG_MODULE,TAG,"getAppConfig --- 游戏基础数据传参");
        // Every value is put as a string, including the version code through +"", and the whole
        // object is returned as JSON text.
        String apiToken = UserSession.getApiToken();
        JSONObject config=new JSONObject();
        config.put("apiToken",apiToken);
        // deviceId is sent only outside the test environment, and every hyphen is stripped from
        // the device identifier.
        if(!EnvironmentCheck.isTestEnvironment()){
            config.put("deviceId", DeviceInfoUtils.getDeviceId(AgoraConfig.appContext).replace("-",""));
        }
        config.put("deviceType","2");
        config.put("deviceBrand",DeviceInfoUtils.getBrand());
        config.put("apiVersion","416");
        config.put("appOsVersion",DeviceInfoUtils.getOsVersion());
        config.put("appVersionCode",AppInfo.getVersionCode(AgoraConfig.appContext)+"");
        config.put("appVersionName",AppInfo.getVersionName(AgoraConfig.appContext));
        config.put("appPackage",AppInfo.getPackageName());
        IChatRoomService chatRoomService = ARouter.getInstance().navigation(IChatRoomService.class);
        // groupID is added only when the current room id is non-empty, so outside a room the key
        // is absent rather than blank.
        if(!TextUtils.isEmpty(chatRoomService.getCurrentRoomId())){
          config.put("groupID",chatRoomService.getCurrentRoomId());
        }
        config.put("channel",AppInfo.getMetaData("UMENG_CHANNEL"));
        config.put("h","416");
        return config.toJSONString();
    }

    @JavascriptInterface
    public String getGameRoomInfo(){
      return GameDataManager.getInstance().getRoomInfo();
    }

    @JavascriptInterface
    public void showToastMessage(String message){
       ToastUtils.show(message);
    }

    /***
     * 跳转自营商城
     */
    @JavascriptInterface
    public void gotoPropShopPage(){
        WebNavigator.navigate("/show/page/prop-mall2022#/copy");
    }

    /**
     * 去上麦
     */
    @JavascriptInterface
    public void getOnMicSeat(){
        // This only posts a GameOnMicEvent on the bus, and any seat change is left to its
        // subscribers.
        RxBus.getDefault().post(new GameOnMicEvent(4,1));
    }


    /**
     * @return 固定返回1
     */
    @JavascriptInterface
    public int onGetOnGameSeat(int memberId){
        ToastUtils.show("message");
        return 1;
    }


    /**
     *
     * @param path  地址
     * @param data  数据json
     */
    @JavascriptInterface
    public void routerJump(String path,String data){
        com.alibaba.fastjson.JSONObject json=null;
        // Null or empty data leaves json null, so the event carries no payload. Other text is
        // parsed by fastjson, which throws on malformed JSON.
        if(!TextUtils.isEmpty(data)){
            json=com.alibaba.fastjson.JSONObject.parseObject(data);
        }
        RxBus.getDefault().post(new WebRouterEvent(path,json));
    }

    /**
     * 弹出防沉迷
     */
    @JavascriptInterface
    public void showGameRoomRealNameView(){
        if(this.context instanceof FragmentActivity){
            BaseDialogFragment.showDialog((FragmentActivity)this.context, ProtectionOfMinorsDialog.class);
        }
    }
}
