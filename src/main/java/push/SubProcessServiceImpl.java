/*
 * The one SubProcessService of the app, registered with EventBusHelper at start.
 */
package push;

import core.SubProcessService;

public class SubProcessServiceImpl implements SubProcessService {
    private static final SubProcessServiceImpl instance = new SubProcessServiceImpl();

    public static SubProcessServiceImpl getInstance() {
        return instance;
    }
}
