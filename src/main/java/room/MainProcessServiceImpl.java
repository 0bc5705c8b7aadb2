/*
 * The one MainProcessService of the app, registered with EventBusHelper at start.
 */
package room;

import core.MainProcessService;

public class MainProcessServiceImpl implements MainProcessService {
    private static final MainProcessServiceImpl instance = new MainProcessServiceImpl();

    public static MainProcessServiceImpl getInstance() {
        return instance;
    }
}
