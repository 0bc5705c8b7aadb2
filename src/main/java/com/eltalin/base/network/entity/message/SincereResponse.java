/*
 * The answer of the sincere-talk (truth question) and hang-up requests.
 */
package com.eltalin.base.network.entity.message;

public class SincereResponse implements java.io.Serializable {

    // the sincere-talk question
    private String truthHeartQuest;

    public String getTruthHeartQuest() {
        return truthHeartQuest;
    }

    public void setTruthHeartQuest(String truthHeartQuest) {
        this.truthHeartQuest = truthHeartQuest;
    }
}
