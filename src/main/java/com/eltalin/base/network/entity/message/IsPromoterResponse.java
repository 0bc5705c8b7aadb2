/*
 * The answer to a promoter invitation sent in a chat.
 */
package com.eltalin.base.network.entity.message;

public class IsPromoterResponse {
    private boolean promoter;

    public boolean isPromoter() {
        return promoter;
    }
}
