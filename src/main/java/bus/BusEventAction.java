/*
 * What a bus subscriber does with each event of its type.
 */
package bus;

import rx.functions.Action1;

public interface BusEventAction<T> extends Action1<T> {
}
