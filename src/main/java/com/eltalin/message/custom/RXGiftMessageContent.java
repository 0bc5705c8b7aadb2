/*
 * A gift message of a private chat: its text ("gift x count") and extra fields (giftIcon) as a map.
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RXGiftMessageContent extends MessageContent {
    private String content;
    private Map<String, Object> myExtra;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getMyExtra() {
        return myExtra;
    }

    public void setMyExtra(Map<String, Object> myExtra) {
        this.myExtra = myExtra;
    }

    @Override
    public String getObjectName() {
        return "RX:GiftMsg";
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("myExtra", myExtra);
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
