package com.rentalio.commons.renderClient.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide event bus built on one PublishSubject. Subscribers receive only the events
 * published after they subscribe, and nothing is replayed.
 */
public class RxBus {

    private final PublishSubject<Object> subject = PublishSubject.create();

    protected RxBus() {
    }

    /**
     * Lazy creation is unsynchronized, so the first call should come from a single thread, usually
     * the main thread. The one instance is the {@link RxEventBus}, the same bus under its 001 names.
     */
    public static RxBus getInstance() {
        return RxEventBus.getInstance();
    }

    /** The same one bus as {@link #getInstance()}. */
    public static RxBus create() {
        return getInstance();
    }

    /**
     * Pass any event down to event listeners.
     */
    public void publish(final Object object) {
        // Delivery is synchronous on the calling thread, so subscribers run before publish
        // returns.
        subject.onNext(object);
    }

    /**
     * Subscribe to this Observable. On event, do something
     * e.g. replace a fragment
     */
    public Observable<Object> getObservable() {
        return subject;
    }

    /** The same as {@link #getObservable()}. */
    public Observable<Object> toObservable() {
        return getObservable();
    }

    public boolean hasSubscribers() {
        return subject.hasObservers();
    }

    public void clearDisposable(CompositeDisposable compositeDisposableActivity) {
        // The container is cleared only while it is still live, and it stays usable for new
        // subscriptions.
        if (compositeDisposableActivity != null && !compositeDisposableActivity.isDisposed()) {
            compositeDisposableActivity.clear();
        }
    }
}
