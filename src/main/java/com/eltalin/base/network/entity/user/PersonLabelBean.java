/*
 * One line of a user's profile data (height, job ...), as shown.
 */
package com.eltalin.base.network.entity.user;

public class PersonLabelBean implements java.io.Serializable {
    private String label;

    public String getLabel() {
        return label;
    }
}
