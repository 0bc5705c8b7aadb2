/*
 * The answer of the voice/video speed-dating (match) requests: the page's text (info: button,
 * content and the words to highlight), the scrolling records of recent matches, avatars of users
 * waiting, and the price tiers (jgInfo) the user may pick before matching.
 */
package com.eltalin.base.network.entity.call;

import java.util.List;

public class CallMatchEntity implements java.io.Serializable {
    private Info info;
    private List<RecordsDTO> records;
    private List<String> avatars;
    private JGInfo jgInfo;

    public Info getInfo() {
        return info;
    }

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public JGInfo getJgInfo() {
        return jgInfo;
    }

    public static class Info implements java.io.Serializable {
        private String button;
        private String content;
        private List<String> highlights;

        public String getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public List<String> getHighlights() {
            return highlights;
        }
    }

    public static class RecordsDTO implements java.io.Serializable {
        private String content;
        private String highlight;

        public String getContent() {
            return content;
        }

        public String getHighlight() {
            return highlight;
        }
    }

    /** The price tiers: shown when open, with the user's balance and each tier's minimum. */
    public static class JGInfo implements java.io.Serializable {
        private boolean open;
        private String title;
        private String descri;
        private String balance;
        private List<JgListDTO> jgList;

        public boolean isOpen() {
            return open;
        }

        public String getTitle() {
            return title;
        }

        public String getDescri() {
            return descri;
        }

        public String getBalance() {
            return balance;
        }

        public List<JgListDTO> getJgList() {
            return jgList;
        }
    }

    /** One tier: its id, name and the minimum balance (minjg) it takes. */
    public static class JgListDTO implements java.io.Serializable {
        private String id;
        private String name;
        private String minjg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMinjg() {
            return minjg;
        }
    }
}
