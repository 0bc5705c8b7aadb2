/*
 * A page of the user's red packet records: type 1 sent, 0 received.
 */
package com.eltalin.base.network.entity.message;

public class GetRedListRequest {
    private int page;
    private int size;
    private int type;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
