/*
 * The answer of the follow-status request of a user.
 */
package com.eltalin.base.network.entity.message;

public class FollowUserStatusRequest implements java.io.Serializable {
}
