/*
 * Server data: which cash reward pop-up to show (status 1-6) and its config: ConfigJs holds the pictures
 * and pages of the newcomer, subordinate, turntable and tomorrow dialogs (config_1 .. config_6).
 */
package com.eltalin.base.network.entity.login.country;

import java.io.Serializable;

public class WithdrawResponse implements Serializable {
    private int status;
    private ConfigJs configJs;

    public int getStatus() {
        return status;
    }

    public ConfigJs getConfigJs() {
        return configJs;
    }

    public static class ConfigJs implements Serializable {
        private Config config_1;
        private Config config_2;
        private Config config_3;
        private Config config_4;
        private Config config_5;
        private Config config_6;

        public Config getConfig_1() {
            return config_1;
        }

        public Config getConfig_2() {
            return config_2;
        }

        public Config getConfig_3() {
            return config_3;
        }

        public Config getConfig_4() {
            return config_4;
        }

        public Config getConfig_5() {
            return config_5;
        }

        public Config getConfig_6() {
            return config_6;
        }
    }

    public static class Config implements Serializable {
        private String backImage;
        private String buttonImage;
        private String jumpUrl;

        public String getBackImage() {
            return backImage;
        }

        public String getButtonImage() {
            return buttonImage;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
