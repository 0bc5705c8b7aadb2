/*
 * The answer of api/chat/call/create: the order of a call just placed (its id, the Agora channel
 * when isAgora is 1, the price type, the free minutes, whether the camera starts on, and a message
 * to show).
 */
package com.eltalin.base.network.entity.call;

import java.io.Serializable;

public class CallOrderCreate implements Serializable {
    private String orderId;
    private String channelName;
    private int isAgora;
    private int type;
    private int freeTimes;
    private boolean openCamera;
    private String message;

    public String getOrderId() {
        return orderId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getIsAgora() {
        return isAgora;
    }

    public int getType() {
        return type;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public String getMessage() {
        return message;
    }
}
