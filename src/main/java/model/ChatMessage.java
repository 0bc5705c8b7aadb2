/*
 * One message of a chat room's message list: its kind (102 text, 103 image, 104 emoji data,
 * 108 emoji), the IM message id, its text or data, the sender's chat model (extra), a state (-1:
 * none) and the room id.
 * It travels in an AppEvent's bundle ("data_chat_room_message") as a Parcelable, with the sender's IM id.
 */
package model;

public class ChatMessage implements android.os.Parcelable {
    public final int type;
    public final int messageId;
    public String content;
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
        this.data = content;
    }

    // the sender's IM id, and the message as a Parcelable.
    public String sender;
    /** A room event's JSON payload (the content, under the name the live room reads it by), and how long ago it was sent (ms) when it reached the room screen. */
    public String data;
    public long delayMs;
    public long elapsedTime;

    protected ChatMessage(android.os.Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readString());
        sender = in.readString();
        data = in.readString();
        delayMs = in.readLong();
        elapsedTime = in.readLong();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(messageId);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeInt(state);
        dest.writeString(roomId);
        dest.writeString(sender);
        dest.writeString(data);
        dest.writeLong(delayMs);
        dest.writeLong(elapsedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(android.os.Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
