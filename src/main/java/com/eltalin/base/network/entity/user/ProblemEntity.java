/*
 * Server data: the user's answers to the review questions.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class ProblemEntity implements Serializable {
    private boolean answered;

    public boolean getAnswered() {
        return answered;
    }
}
