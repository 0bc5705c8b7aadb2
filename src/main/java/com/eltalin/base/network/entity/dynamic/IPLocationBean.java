/*
 * The city of the user's address, and its place.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class IPLocationBean implements Serializable {
    public String city;
    public String lat;
    public String lon;
}
