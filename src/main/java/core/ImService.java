/*
 * The service interface, in EventBusHelper's registry, for the IM work of the main process.
 */
package core;

public interface ImService {
}
