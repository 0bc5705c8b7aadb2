/*
 * One page of red packet records and, on top, the total of all of them.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class GetChatRoomRedBagHistoryResponse {
    private Top top;
    private List<RedPackRecordList> list;

    public Top getTop() {
        return top;
    }

    public List<RedPackRecordList> getList() {
        return list;
    }

    public static class Top {
        private String total;

        public String getTotal() {
            return total;
        }
    }
}
