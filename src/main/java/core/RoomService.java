/*
 * The service interface, in EventBusHelper's registry, for the room (chat room) work of the main process.
 */
package core;

public interface RoomService {
}
