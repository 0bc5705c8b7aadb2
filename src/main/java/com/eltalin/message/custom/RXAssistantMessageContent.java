/*
 * A message of an assistant account (system messages, the find-goddess cards): data is its JSON
 * (SystemMessageData).
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class RXAssistantMessageContent extends MessageContent {
    private String data;

    public static RXAssistantMessageContent obtain(String data) {
        RXAssistantMessageContent content = new RXAssistantMessageContent();
        content.data = data;
        return content;
    }

    public String getData() {
        return data;
    }

    @Override
    public String getObjectName() {
        return "RX:AssistantMsg";
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("data", data);
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
