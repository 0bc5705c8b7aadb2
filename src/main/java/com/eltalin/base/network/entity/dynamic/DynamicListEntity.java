/*
 * One post of a moments list (home, follow, topic and personal lists): author, text, media, counters and the viewer's like state.
 */
package com.eltalin.base.network.entity.dynamic;

import com.eltalin.base.network.entity.VipEntity;
import java.io.Serializable;
import java.util.List;

public class DynamicListEntity extends DynamicTopicBase {
    public String id;
    public String userId;
    public String nickName;
    public String avatar;
    public int sex;
    public boolean isAuth;
    public String officialIcon;
    public VipEntity vip;
    public String content;
    private String contentLink;
    public String time;
    public String timeDesc;
    public String area;
    private int lookCount;
    public List<String> image;
    private int width;
    private int height;
    public List<DynamicDetailBean.VideoBean> video;
    public List<DynamicDetailBean.VoiceBean> voice;
    public int likeCount;
    public boolean isLike;
    public int notLikeCount;
    public boolean isNotLike;
    public int commentCount;
    public boolean follow;
    public boolean isSayHello;
    public boolean top;
    public int label;
    public int visibleType;
    public ChatRoom chatRoom;

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public static class ChatRoom implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}
