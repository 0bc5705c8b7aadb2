/*
 * Base of the server entities that carry nothing of their own in common; Serializable, as the dialogs pass them in arguments.
 */
package com.eltalin.base.network.base;

public class BaseBean implements java.io.Serializable {
}
