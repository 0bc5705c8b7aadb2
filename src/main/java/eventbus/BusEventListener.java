/*
 * Receives the EventBusHelper events whose names it registered for.
 */
package eventbus;

public interface BusEventListener {
    void onBusEvent(AppEvent event);
}
