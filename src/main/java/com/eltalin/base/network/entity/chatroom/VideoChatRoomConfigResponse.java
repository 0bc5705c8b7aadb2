/*
 * The live room's video settings as the server answers them, per platform (aos: Android): the encoder's frame rate, resolution ("1280 x 720") and bit rate for the entertainment, dance and PK modes.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class VideoChatRoomConfigResponse implements Serializable {
    private OsMode aos;

    public OsMode getAos() {
        return aos;
    }

    public void setAos(OsMode aos) {
        this.aos = aos;
    }

    public static class OsMode implements Serializable {
        private Config entertainmentMode;
        private Config danceMode;
        private Config pkMode;

        public Config getEntertainmentMode() {
            return entertainmentMode;
        }

        public Config getDanceMode() {
            return danceMode;
        }

        public Config getPkMode() {
            return pkMode;
        }
    }

    public static class Config implements Serializable {
        private String frame;
        private String resolution;
        private int bitRate;

        public String getFrame() {
            return frame;
        }

        public String getResolution() {
            return resolution;
        }

        public int getBitRate() {
            return bitRate;
        }
    }
}
