/*
 * The unions changed (one created, edited, joined or left): the union lists load again.
 */
package event;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UnionChangedEvent extends BaseBusEvent {
}
