/*
 * The outcome of joining a room's IM chat room again (ServiceConnector's room binder).
 */
package callback;

import android.os.Bundle;

public interface RoomJoinCallback {
    void onSuccess(Bundle bundle);

    void onFailure(String message);
}
