/*
 * The envelope of the emoji server: {"meta":{"status":200,"msg":".."},"data":..}; status 200 is success.
 */
package com.eltalin.network.response;

public class EmojiHttpResponse<T> {
    public Meta meta;
    public T data;

    public static class Meta {
        public int status;
        public String msg;
    }
}
