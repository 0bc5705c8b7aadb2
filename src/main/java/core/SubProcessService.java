/*
 * The service interface, in EventBusHelper's registry, for the remote-process work.
 */
package core;

public interface SubProcessService {
}
