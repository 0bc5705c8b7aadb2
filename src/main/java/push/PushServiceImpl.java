/*
 * The one PushService of the app, registered with EventBusHelper at start.
 */
package push;

import core.PushService;

public class PushServiceImpl implements PushService {
    private static final PushServiceImpl instance = new PushServiceImpl();

    public static PushServiceImpl getInstance() {
        return instance;
    }
}
