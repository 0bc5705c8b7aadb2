/*
 * The app's named-event bus and service registry. The application registers itself once; listeners
 * register per event name and get each posted event of that name on the main thread. Services are
 * registered under their interface so that code in any process part finds the one implementation.
 */
package eventbus;

import android.os.IBinder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBusHelper {
    private static final Map<String, List<BusEventListener>> listeners = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static void register(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void register(String eventName, BusEventListener listener) {
        List<BusEventListener> list = listeners.get(eventName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(eventName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** The listener gets no more events of any name. */
    public static void unregister(BusEventListener listener) {
        for (List<BusEventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public static void post(AppEvent event) {
        List<BusEventListener> list = listeners.get(event.getName());
        if (list != null) {
            for (BusEventListener listener : list) {
                handler.post(() -> listener.onBusEvent(event));
            }
        }
    }

    public static <T> void registerService(Class<T> serviceClass, T implementation) {
        services.put(serviceClass, implementation);
    }

    private static final EventBusHelper instance = new EventBusHelper();

    public static EventBusHelper getInstance(Context context) {
        if (appContext == null && context != null) {
            register(context);
        }
        return instance;
    }

    /** The binder of a service registered under serviceClass, or null. */
    public IBinder getBinder(Class<?> serviceClass) {
        Object service = services.get(serviceClass);
        return service instanceof IBinder ? (IBinder) service : null;
    }
}
