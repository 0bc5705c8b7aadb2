/*
 * Declares an ARouter provider contract for chat room entry and state: joining with or without a
 * password, leaving, and reading or setting the current room, its title, mode and online members.
 * The nested RoomMode enum has the constants DEFAULT and MATCH_DIALOG, while setRoomMode itself
 * takes an int.
 */
package com.eltalin.base.IService.chatroom;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;

import java.util.Map;

public interface IChatRoomService extends IProvider {

    void joinRoom(String roomId, String fromPage, ChatRoomBasicInfo basicInfo);

    void leaveRoom();

    String getCurrentRoomId();

    void setRoomTitle(String id, String name);

    void setRoomMode(int mode);

    void joinRoomWithPassword(String id, String title, String password, ChatRoomBasicInfo basicInfo);

    String getRoomId();

    void updateRoomMembers(String id, Map<String, String> mOnlineMemberMap);

    enum RoomMode {
        DEFAULT, MATCH_DIALOG
    }

    void setCurrentRoom(String currentRoomId);
}
