/*
 * Wraps an RxJava subscription that can be swapped later through updateActual, and tells a
 * delegate whenever unsubscribe is called.
 */
package com.eltalin.base.eventbus.base;

import rx.Subscription;

public class SubscriptionWrapper implements Subscription {

    private Subscription actual;
    private SubscriptionDelegate delegate;

    public SubscriptionWrapper(Subscription actual, SubscriptionDelegate delegate) {
        this.actual = actual;
        this.delegate = delegate;
    }

    @Override
    public boolean isUnsubscribed() {
        // With no actual subscription set, the wrapper reports itself as still subscribed.
        if (actual != null) {
            return actual.isUnsubscribed();
        }
        return false;
    }

    @Override
    public void unsubscribe() {
        if (actual != null) {
            actual.unsubscribe();
        }
        // The delegate is notified even when no actual subscription was ever set, and only after
        // the actual one has been cancelled.
        if (delegate != null) {
            delegate.onUnsubscribe();
        }
    }

    public void updateActual(Subscription actual) {
        this.actual = actual;
    }

    interface SubscriptionDelegate{
        void onUnsubscribe();
    }
}
