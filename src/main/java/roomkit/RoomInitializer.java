/*
 * The room that a room screen is being built for: its details (the fragments read them) and the
 * RTC engine of the rooms, created here on first use (live broadcasting: seated users speak, the
 * others listen).
 */
package roomkit;

import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

import core.AgoraConfig;
import io.agora.rtc2.Constants;
import util.AppContext;
import wd.MicStateHolder;

public class RoomInitializer {
    private static final RoomInitializer instance = new RoomInitializer();
    private ChatRoomDetailInfo roomInfo;

    public static RoomInitializer getInstance() {
        return instance;
    }

    public void init(ChatRoomDetailInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (MicStateHolder.rtcEngine == null && MicStateHolder.engineWrapper.create(AppContext.getContext(), AgoraConfig.appId) != null) {
            MicStateHolder.rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            MicStateHolder.rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    public ChatRoomDetailInfo getRoomInfo() {
        return roomInfo;
    }
}
