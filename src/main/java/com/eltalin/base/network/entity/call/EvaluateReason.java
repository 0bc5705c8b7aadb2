/*
 * One reason tag offered after a call was rated (api/chat/call/callEvaluationOptions).
 */
package com.eltalin.base.network.entity.call;

public class EvaluateReason {
    private String text;

    public String getText() {
        return text;
    }
}
