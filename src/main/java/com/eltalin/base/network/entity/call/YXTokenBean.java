/*
 * The token of the YunXin (NetEase) call SDK.
 */
package com.eltalin.base.network.entity.call;

public class YXTokenBean implements java.io.Serializable {
}
