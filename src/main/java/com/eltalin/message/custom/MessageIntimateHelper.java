/*
 * The chat partner's income for a message rides in the message's extra as {"other_party_benefit": income}.
 */
package com.eltalin.message.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

public class MessageIntimateHelper {
    public static String buildIncomeExtra(String targetIncome) {
        if (TextUtils.isEmpty(targetIncome)) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("other_party_benefit", targetIncome);
        return json.toJSONString();
    }

    public static void attachIncome(MessageContent content, String targetIncome) {
        String extra = buildIncomeExtra(targetIncome);
        if (extra != null) {
            content.setExtra(extra);
        }
    }
}
