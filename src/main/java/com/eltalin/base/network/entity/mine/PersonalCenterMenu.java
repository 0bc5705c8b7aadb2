/*
 * The personal center's menu configuration from the server: the top grid (listOne) and the bottom
 * grid (listTwo); each entry has an icon address, a title and the app route it opens (androidUrl, a
 * JSON route such as {"path":"/setting/SettingActivity"}).
 */
package com.eltalin.base.network.entity.mine;

import java.util.List;

public class PersonalCenterMenu {
    private List<PersonalCenter> listOne;
    private List<PersonalCenter> listTwo;

    public List<PersonalCenter> getListOne() {
        return listOne;
    }

    public List<PersonalCenter> getListTwo() {
        return listTwo;
    }

    public static class PersonalCenter {
        private Integer id;
        private String icon;
        private String title;
        private String androidUrl;

        public Integer getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}
