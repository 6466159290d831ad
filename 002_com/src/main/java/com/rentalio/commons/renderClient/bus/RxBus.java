package com.rentalio.commons.renderClient.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide event bus built on one PublishSubject. Subscribers receive only the events
 * published after they subscribe, and nothing is replayed.
 */
public class RxBus {

    private static RxBus instance;
    private final PublishSubject<Object> subject = PublishSubject.create();

    private RxBus() {
    }

    /**
     * Lazy creation is unsynchronized, so the first call should come from a single thread, usually
     * the main thread.
     */
    public static RxBus getInstance() {
        if (instance == null)
            instance = new RxBus();
        return instance;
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

    public boolean hasSubscribers() {
        return subject.hasObservers();
    }

    public void clearDisposable(CompositeDisposable compositeDisposableActivity) {
        // The container is cleared only when it is already disposed, so a live container keeps its
        // subscriptions.
        if (compositeDisposableActivity != null && compositeDisposableActivity.isDisposed()) {
            compositeDisposableActivity.clear();
        }
    }
}
