/*
 * A server message to show in a dialog.
 */
package com.eltalin.base.network.entity.message;

public class ShowMesssageAlertModel implements java.io.Serializable {
}
