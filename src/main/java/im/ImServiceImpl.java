/*
 * The one ImService of the app, registered with EventBusHelper at start.
 */
package im;

import core.ImService;

public class ImServiceImpl implements ImService {
    private static final ImServiceImpl instance = new ImServiceImpl();

    public static ImServiceImpl getInstance() {
        return instance;
    }
}
