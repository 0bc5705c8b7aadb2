/*
 * Enters a room's IM chat room for its screen: the room's messages arrive from then on, and a user
 * put out of the chat room (or not let in) leaves the screen.
 */
package manager;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

import util.ToastUtils;
import yj.RoomEnterEvent;

public class RoomImManager {
    private static final RoomImManager instance = new RoomImManager();

    public static RoomImManager getInstance() {
        return instance;
    }

    public void enter(Activity activity, ChatRoomDetailInfo detail) {
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendCustomMessage(detail.getRoomId(), 20, new IChatRoomMessageService.SendCallback() {
            @Override
            public void onSuccess() {
                RxBus.getDefault().post(new RoomEnterEvent());
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show("进入聊天室失败");
                activity.finish();
            }

            @Override
            public void onBeKicked() {
                activity.finish();
            }
        });
    }
}
