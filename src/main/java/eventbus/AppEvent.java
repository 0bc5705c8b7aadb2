/*
 * A named event on the app's EventBusHelper, with its data in a Bundle (may be null).
 */
package eventbus;

import android.os.Bundle;

public class AppEvent {
    private final String name;
    private final Bundle data;

    public AppEvent(String name, Bundle data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Bundle getData() {
        return data;
    }
}
