/*
 * A record of the analytics events of a page, sent with the page's requests.
 */
package com.eltalin.base.network.entity;

public class PostHogRecord implements java.io.Serializable {
}
