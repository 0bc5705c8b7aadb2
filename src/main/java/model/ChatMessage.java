/*
 * One message of a chat room's message list: its kind (102 text, 103 image, 104 emoji data,
 * 108 emoji), the IM message id, its text or data, the sender's chat model (extra), a state (-1:
 * none) and the room id.
 */
package model;

public class ChatMessage {
    public final int type;
    public final int messageId;
    public final String content;
    public final String extra;
    public final int state;
    public final String roomId;

    public ChatMessage(int type, int messageId, String content, String extra, int state, String roomId) {
        this.type = type;
        this.messageId = messageId;
        this.content = content;
        this.extra = extra;
        this.state = state;
        this.roomId = roomId;
    }
}
