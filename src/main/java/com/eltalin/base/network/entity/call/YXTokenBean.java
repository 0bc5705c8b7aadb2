/*
 * The YunXin (NetEase) call account of this user (api/netease/token): its account id and token.
 */
package com.eltalin.base.network.entity.call;

import java.io.Serializable;

public class YXTokenBean implements Serializable {
    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
