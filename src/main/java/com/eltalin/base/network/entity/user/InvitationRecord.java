/*
 * One page of the invitation records (sent, received) or of the unbinding records.
 */
package com.eltalin.base.network.entity.user;

import com.eltalin.base.network.entity.InvitationRecordBean;

import java.util.ArrayList;
import java.util.List;

public class InvitationRecord implements java.io.Serializable {
    private List<InvitationRecordBean> list = new ArrayList<>();

    public List<InvitationRecordBean> getList() {
        return list;
    }
}
