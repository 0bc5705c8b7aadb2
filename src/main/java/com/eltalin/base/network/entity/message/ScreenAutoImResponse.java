/*
 * The message filters offered (title and id) and the one in use (source). Passed as a Serializable.
 */
package com.eltalin.base.network.entity.message;

import java.io.Serializable;
import java.util.List;

public class ScreenAutoImResponse implements Serializable {
    private String source;
    private List<Screen> list;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<Screen> getList() {
        return list;
    }

    public void setList(List<Screen> list) {
        this.list = list;
    }

    public static class Screen implements Serializable {
        private String title;
        private String screenId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScreenId() {
            return screenId;
        }

        public void setScreenId(String screenId) {
            this.screenId = screenId;
        }
    }

    // message part: whether the user may screen messages, and the screening in force (blockTime > 0)
    private boolean privilege;
    private int blockTime;

    public boolean isPrivilege() {
        return privilege;
    }

    public int getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(int blockTime) {
        this.blockTime = blockTime;
    }
}
