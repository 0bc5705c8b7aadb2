/*
 * An official notice broadcast to every user (system conversation "11"): its extra is the notice's JSON
 * (CompanyNoticeData).
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class BroadcastMessageContent extends MessageContent {

    public static BroadcastMessageContent obtain(String extra) {
        BroadcastMessageContent content = new BroadcastMessageContent();
        content.setExtra(extra);
        return content;
    }

    @Override
    public String getObjectName() {
        return "RX:BroadcastMsg";
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
