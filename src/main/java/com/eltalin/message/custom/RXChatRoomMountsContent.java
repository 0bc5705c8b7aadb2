/*
 * A chat room message announcing a user's mount (entry vehicle): the mount as JSON, the sender's
 * chat model in extra.
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class RXChatRoomMountsContent extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getObjectName() {
        return "RX:ChatRoomMounts";
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
