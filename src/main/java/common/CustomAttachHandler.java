/*
 * Acts on a custom IM attachment from the server: type 1 a toast, type 2 a link to open, type 3 a
 * route to follow; other types are only logged.
 */
package common;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.ToastMsgEvent;

import navigation.WebNavigator;
import util.AresLogger;

public class CustomAttachHandler {
    public static void handle(int type, JSONObject params) {
        switch (type) {
            case 1:
                RxBus.getDefault().post(new ToastMsgEvent(params.getString("msg")));
                break;
            case 2:
                WebNavigator.openUrl(params.getString("url"));
                break;
            case 3:
                JumpHelper.route(params.getString("router"));
                break;
            default:
                AresLogger.log("CustomAttach", type + " " + params);
                break;
        }
    }
}
