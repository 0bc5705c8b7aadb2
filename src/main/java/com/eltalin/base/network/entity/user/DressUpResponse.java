/*
 * A user's dress-up items (avatar frames, mounts ...) under a title.
 */
package com.eltalin.base.network.entity.user;

import java.util.List;

public class DressUpResponse {
    private String title;
    private List<DressUp> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DressUp> getList() {
        return list;
    }

    public void setList(List<DressUp> list) {
        this.list = list;
    }

    public static class DressUp {
        private String name;
        private String typeName;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
