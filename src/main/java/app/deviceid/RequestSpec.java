/*
 * Describes an outgoing request: its URL, query string, optional body, headers and a numeric type.
 */
package app.deviceid;

import java.util.Map;

/**
 * 请求
 */
public interface RequestSpec {

    String getUrl();

    String getQueryString();

    byte[] getBody();

    Map getHeaders();

    int getType();

}
