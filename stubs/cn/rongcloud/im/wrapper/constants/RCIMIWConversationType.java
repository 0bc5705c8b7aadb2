// Stand-in for the RongCloud IM wrapper plugin's RCIMIWConversationType (cn.rongcloud.im.wrapper, not
// served): the conversation types the Dart side knows, by ordinal, with the SDK's type value.
package cn.rongcloud.im.wrapper.constants;

public enum RCIMIWConversationType {
    INVALID(0), PRIVATE(1), GROUP(3), CHATROOM(4), SYSTEM(6), ULTRA_GROUP(10);

    private final int type;

    RCIMIWConversationType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
