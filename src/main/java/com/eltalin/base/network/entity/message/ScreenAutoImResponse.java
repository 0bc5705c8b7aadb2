/*
 * The message filters offered (title and id) as its source list. Passed as a Serializable.
 */
package com.eltalin.base.network.entity.message;

import java.io.Serializable;
import java.util.List;

public class ScreenAutoImResponse implements Serializable {
    private List<Screen> source;

    public List<Screen> getSource() {
        return source;
    }

    public void setSource(List<Screen> source) {
        this.source = source;
    }

    public static class Screen implements Serializable {
        private String title;
        private int screenId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getScreenId() {
            return screenId;
        }

        public void setScreenId(int screenId) {
            this.screenId = screenId;
        }
    }

    // whether the user may screen messages, and the screening in force (blockTime > 0)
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
