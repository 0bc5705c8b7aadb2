/*
 * Exposes chat-room actions to other modules through IChatRoomService, registered under an ARouter
 * path so callers look it up rather than referencing this class. Joining, member updates, titles,
 * modes and switching the current room pass straight to RoomRouter. Room ids are read from
 * QueueManager, and leaving finishes the room screens. Only getRoomId chooses where to look, based
 * on which process it runs in.
 */
package com.eltalin.room.serviceimpl;

import com.eltalin.room.activity.ChatRoomActivity;
import android.content.Context;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;

import common.ProcessUtils;

import chatroom.QueueManager;
import manager.RoomServiceHolder;
import navigation.RoomRouter;

import java.util.Map;

import util.ActivityStack;

@Route(path = "/chatroom/chatroomService")
public class ChatRoomServiceImpl implements IChatRoomService {
    /**
     * Nothing is set up here; every other call goes to static or singleton helpers.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void joinRoom(String roomId, String roomIcon, ChatRoomBasicInfo chatRoomBasicInfo) {
        RoomRouter.joinRoom(roomId, roomIcon, chatRoomBasicInfo);
    }

    @Override
    public void updateRoomMembers(String roomId, Map<String, String> cliectMap) {
        RoomRouter.updateRoomMembers(roomId, cliectMap);
    }

    @Override
    public void leaveRoom() {
        // Walks the whole activity stack and finishes every ChatRoomActivity it finds, so stacked
        // room screens all close, not just the top one.
        for (FragmentActivity activity : ActivityStack.getInstance().getActivities()) {
            if (activity instanceof ChatRoomActivity) {
                activity.finish();
            }
        }
    }

    @Override
    public String getCurrentRoomId() {
        return QueueManager.getInstance().getCurrentRoomId();
    }

    @Override
    public void setRoomTitle(String roomId, String title) {
        RoomRouter.setRoomTitle(roomId, title);
    }

    @Override
    public void setRoomMode(int mode) {
        RoomRouter.setRoomMode(mode);
    }

    @Override
    public void joinRoomWithPassword(String roomId, String password, String roomMode, ChatRoomBasicInfo chatRoomBasicInfo) {
        RoomRouter.joinRoomWithPassword(roomId, password, roomMode, chatRoomBasicInfo);
    }

    @Override
    public String getRoomId() {
        // In the current process the id comes from QueueManager; in the remote process it is
        // fetched through the remote service proxy. An empty string is returned if the proxy has
        // no service yet, if the call throws RemoteException, or if neither process check matches.
        if (ProcessUtils.isMainProcess()) {
            return QueueManager.getInstance().getRoomId();
        } else {
            if (ProcessUtils.isRemoteProcess()) {
                if (RoomServiceHolder.getInstance().getService() != null) {
                    try {
                        return RoomServiceHolder.getInstance().getService().getRoomId();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void setCurrentRoom(String roomId) {
        RoomRouter.setCurrentRoom(roomId);
    }
}
