/*
 * A topic of the topic bank shown in voice calls.
 */
package com.eltalin.base.network.entity.message;

public class SubjectBankBean implements java.io.Serializable {
}
