/*
 * A chat room notice (emoji, emoji data ...): its kind, its data as JSON, and the sender's chat
 * model in extra.
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class ChatRoomNoticeMessageContent extends MessageContent {
    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getObjectName() {
        return "RX:ChatRoomNotice";
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", data);
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
