/*
 * A gift combo message: its text, the combo data as JSON (also in ext), the self-destruct settings
 * and the sender's chat model in extra.
 */
package com.eltalin.message.custom;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class RXComboGiftContent extends MessageContent {
    private String content;
    private String ext;
    private String comboData;
    private boolean destruct;
    private long destructTime;
    private JSONObject jSONDestructInfo;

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

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public void setjSONDestructInfo(JSONObject jSONDestructInfo) {
        this.jSONDestructInfo = jSONDestructInfo;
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
        json.put("destruct", destruct);
        json.put("destructTime", destructTime);
        json.put("destructInfo", jSONDestructInfo);
        json.put("extra", getExtra());
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
