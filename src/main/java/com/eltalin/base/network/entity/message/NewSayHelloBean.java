/*
 * A page of the user's greeting texts (the say-hi panel): the total and this page's texts, each with
 * its id, text and whether it passed review (isAdopt 1).
 */
package com.eltalin.base.network.entity.message;

import java.util.List;

public class NewSayHelloBean {
    private int total;
    private List<ListDTO> list;

    public int getTotal() {
        return total;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String id;
        private String content;
        private int isAdopt;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getIsAdopt() {
            return isAdopt;
        }
    }
}
