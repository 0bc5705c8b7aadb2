// Stand-in for the RongCloud IM wrapper plugin's RCIMIWMessageModifyStatus (not served): the state of a
// message edit, from the SDK's status value.
package cn.rongcloud.im.wrapper.messages;

public enum RCIMIWMessageModifyStatus {
    SUCCESS, UPDATING, FAILED;

    /** The status of an SDK value (0 success, 1 updating, 2 failed); SUCCESS for any other. */
    public static RCIMIWMessageModifyStatus setValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : SUCCESS;
    }
}
