/*
 * The service interface, in EventBusHelper's registry, for the push work of the main process.
 */
package core;

public interface PushService {
}
