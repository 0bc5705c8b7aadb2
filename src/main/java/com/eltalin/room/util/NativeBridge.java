/*
 * Exposes methods that JavaScript in a WebView game page calls by name, turning each call into an
 * event posted on RxBus. getConfig fills the shared GameConfig with the user id, a digest of the
 * token plus user id, the room id and a role, then posts a script call back to the page.
 * sendGameAction reads a type code and its params and posts mic, reset, kick or mic/speaker
 * events. Payloads arrive as JSON strings; a JSON error is printed and that call ends with nothing
 * posted.
 */
package com.eltalin.room.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.CallJsEvent;
import com.eltalin.base.eventbus.chatroom.GameOnMicEvent;
import com.eltalin.base.eventbus.chatroom.MirSpeakerOpenEvent;
import com.eltalin.base.eventbus.chatroom.kickSomeoneOutEvent;
import com.eltalin.base.network.entity.chatroom.GameConfig;
import com.eltalin.base.rxbus.chatroom.GameLoadedEvent;

import util.DigestUtils;
import util.PreferenceStore;
import util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

@Keep
public class NativeBridge {

    /**
     * Accepts only dotted identifier chains such as app.onConfig. The name is spliced into script
     * text, so any other name ends the call without a reply.
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    private final Context context;
    private final GameConfig gameConfig;
    /**
     * The room id is sent in the config and is also part of the stored host-type key.
     */
    private String roomId;

    public NativeBridge(Context context, String roomId, GameConfig gameConfig) {
        this.context = context;
        this.roomId = roomId;
        this.gameConfig = gameConfig;
    }


    //游戏加载完成
    @JavascriptInterface
    public void gameLoaded(String msg) {
        // The message text is ignored; only the fact that the call happened is posted.
        RxBus.getDefault().post(new GameLoadedEvent());
    }

    //关闭游戏
    @JavascriptInterface
    public void destroy(String msg) {
    }

    //游戏中触发充值
    @JavascriptInterface
    public void gameRecharge(String msg) {
        ARouter.getInstance().navigation(ICommonService.class).logout();
    }

    //获取配置
    @JavascriptInterface
    public void getConfig(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String jsCallback = jsonObject.optString("jsCallback");
            // A missing or empty jsCallback also fails the match, so the page gets no reply.
            if (!JS_CALLBACK_NAME.matcher(jsCallback).matches()) {
                return;
            }
            // gameConfig is changed in place, so these values stay on the shared object across
            // calls.
            gameConfig.setUserId(UserSession.getUserId());
            gameConfig.setCode(DigestUtils.digest(UserSession.getApiToken() + UserSession.getUserId()));
            gameConfig.setRoomId(roomId);
            // The key joins user id, room id and "hosterType", so the role is stored per user per
            // room; -1 means nothing has been stored.
            int hosterType = PreferenceStore
                    .getInstance()
                    .getInt(UserSession.getUserId() + roomId + "hosterType", -1);
            // Unset and 0 both give role 0, and 1 gives role 2; any other stored value leaves role
            // as it already was.
            if (hosterType == -1) {//未被判定
                gameConfig.role = 0;
            } else if (hosterType == 1) {//房主
                gameConfig.role = 2;
            } else if (hosterType == 0) {//管理员
                gameConfig.role = 0;
            }
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gameConfig);
            // For a callback "cb", the posted text is cb({...}) with the serialized config inside.
            String str = jsCallback + "(" + jsonStr + ")";
            RxBus.getDefault().post(new CallJsEvent(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送操作指令 谁进谁出谁上下麦
    @JavascriptInterface
    public void sendGameAction(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String type = jsonObject.optString("type");
            // getJSONObject throws when params is missing, so such an action is dropped even when
            // its type is known.
            JSONObject paramsObject = jsonObject.getJSONObject("params");
            // Type codes that are not listed fall through and post nothing.
            switch (type) {

                case "15"://上麦下麦
                    int optType = paramsObject.optInt("optType");//0-上麦，1-下麦
                    int upMicSeat = paramsObject.optInt("seat");//上麦位置
                    String userId = paramsObject.optString("userId");//用户id
                    // A missing optType reads as 0 and is treated as going on mic; any value other
                    // than 0 posts the going-off form.
                    if (optType == 0) {
                        RxBus.getDefault().post(new GameOnMicEvent(5, 1, upMicSeat, userId));
                        //上麦
                    } else {
                        RxBus.getDefault().post(new GameOnMicEvent(5, 0, upMicSeat, userId));
                        //下麦
                    }
                    break;
                case "16"://重置游戏
                    JSONArray jsonArray = paramsObject.getJSONArray("seats");
                    // The loop stops at the first seat whose userId equals the session user and
                    // posts code 2 with that seat; if the user is not in the list, nothing is
                    // posted.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject playerJSONObject = jsonArray.getJSONObject(i);
                        if (playerJSONObject.optString("userId").equals(UserSession.getUserId())) {//是自己
                            int mySeat = playerJSONObject.optInt("seat");
                            RxBus.getDefault().post(new GameOnMicEvent(5, 2, mySeat, UserSession.getUserId()));
                            //报给游戏自己是否需要上麦
                            break;
                        }
                    }
                    break;
                case "17"://踢人
                    String needRemoveUserId = paramsObject.optString("userId");//用户id
                    int currentSeat = paramsObject.optInt("seat");//上麦位置
                    RxBus.getDefault().post(new kickSomeoneOutEvent(needRemoveUserId, currentSeat));
                    break;

                case "3001"://开麦闭麦
                    int status2 = paramsObject.optInt("status");
                    // The status value becomes the event's first argument and also selects the
                    // default flags used when the user is not listed.
                    updateMirAndSpeark(status2, paramsObject);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts at most one MirSpeakerOpenEvent. If the session user is in users, it uses that entry's
     * flags; otherwise it falls back by status, where 1 or 0 gives microphone false and speaker
     * true, 2 gives both true, and any other status posts nothing. The method is static, so it
     * takes the room id from params rather than from the bridge.
     */
    private static void updateMirAndSpeark(int i, JSONObject paramsObject) throws JSONException {
        JSONArray array = paramsObject.getJSONArray("users");
        boolean hasChange = false;
        String openRoomId = paramsObject.optString("roomId");
        for (int j = 0; j < array.length(); j++) {
            JSONObject jsonObject = array.getJSONObject(j);
            String tempUserId = jsonObject.optString("userId");
            if (tempUserId.equals(UserSession.getUserId())) {
                hasChange = true;
                // optBoolean returns false for a missing flag.
                boolean microphone = jsonObject.optBoolean("microphone");
                boolean useSpeaker = jsonObject.optBoolean("useSpeaker");
                RxBus.getDefault().post(new MirSpeakerOpenEvent(i, microphone, useSpeaker, openRoomId));
                //通知底层麦克风、扬声器状态
                break;
            }
        }
        if (!hasChange) {
            if (i == 1) { //开麦
                RxBus.getDefault().post(new MirSpeakerOpenEvent(i, false, true, openRoomId));
            } else if (i == 0) { //闭麦
                RxBus.getDefault().post(new MirSpeakerOpenEvent(i, false, true, openRoomId));
            } else if (i == 2) {
                RxBus.getDefault().post(new MirSpeakerOpenEvent(i, true, true, openRoomId));
            }

        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        // The text from the page is shown as-is as a toast.
        ToastUtils.show(msg);
    }
}
