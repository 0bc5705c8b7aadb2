/*
 * Base of the server entities that carry nothing of their own in common.
 */
package com.eltalin.base.network.base;

public class BaseBean {
}
