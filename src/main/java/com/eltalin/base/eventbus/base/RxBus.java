/*
 * The app's event bus on RxJava 1. post delivers an event to every observer of its class, on the
 * main thread; the last event of each class is kept, so a sticky observer also gets the one posted
 * before it subscribed, until removeStickyEvent drops it.
 */
package com.eltalin.base.eventbus.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bus.BusEventAction;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return instance;
    }

    public void post(Object event) {
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public void removeStickyEvent(Class<?> eventClass) {
        stickyEvents.remove(eventClass);
    }

    public <T> Subscription observerRxBus(Class<T> eventClass, BusEventAction<T> action) {
        return subscribe(bus.ofType(eventClass), action);
    }

    public <T> Subscription observerRxBusSticky(Class<T> eventClass, BusEventAction<T> action) {
        Observable<T> events = bus.ofType(eventClass);
        Object sticky = stickyEvents.get(eventClass);
        if (sticky != null) {
            events = events.startWith(eventClass.cast(sticky));
        }
        return subscribe(events, action);
    }

    private <T> Subscription subscribe(Observable<T> events, BusEventAction<T> action) {
        Subscription subscription = events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace);
        return new SubscriptionWrapper(subscription, null);
    }
}
