/*
 * Bus event: the user sent a room red packet.
 */
package event;

public class RedPackSentEvent {
}
