/*
 * The service interface, in EventBusHelper's registry, for the main-process work reached from the remote process.
 */
package core;

public interface MainProcessService {
}
