/*
 * A gift combo message: its text, the combo data as JSON (also in ext) and the sender's chat model
 * in extra.
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class RXComboGiftContent extends MessageContent {
    private String content;
    private String ext;
    private String comboData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getComboData() {
        return comboData;
    }

    public void setComboData(String comboData) {
        this.comboData = comboData;
    }

    @Override
    public String getObjectName() {
        return "RX:ComboGift";
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("ext", ext);
        json.put("comboData", comboData);
        json.put("destruct", isDestruct());
        json.put("destructTime", getDestructTime());
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
