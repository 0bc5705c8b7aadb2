/*
 * A user's guard, as the guard dialog shows it: who guards (guardUid 0: nobody), how many, the guard's avatar,
 * since when (ms), and how many guards one diamond buys.
 */
package com.eltalin.base.network.entity.user;

public class PersonalGuard implements java.io.Serializable {
    private int guardUid;
    private long guardNum;
    private String portraitUrl;
    private long guardTime;
    private double diamondToGuardRate;

    public int getGuardUid() {
        return guardUid;
    }

    public long getGuardNum() {
        return guardNum;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public long getGuardTime() {
        return guardTime;
    }

    public double getDiamondToGuardRate() {
        return diamondToGuardRate;
    }
}
