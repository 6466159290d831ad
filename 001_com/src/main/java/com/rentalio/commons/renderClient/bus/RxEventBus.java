/*
 * Wraps the inherited RxBus operations under post, observe, hasObservers and clearIfDisposed, and
 * keeps one lazily created instance that callers obtain through getInstance.
 */
package com.rentalio.commons.renderClient.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader's event bus under its 001 names (post/observe). It is the same one instance as
 * {@link RxBus#getInstance()}, so whatever one side publishes the other side's subscribers get.
 */
public class RxEventBus extends RxBus {
    /**
     * Stays null until the first getInstance call, which creates the instance that every later
     * call returns.
     */
    private static  RxEventBus instance = null;

    private  RxEventBus(){

    }

    /**
     * The private constructor makes this method the only way to get an instance.
     */
    public static RxEventBus getInstance() {
        if(instance == null) {
            instance = new RxEventBus();
        }
        return instance;
    }

    /**
     * Passes the message unchanged to the inherited publish.
     */
    public void post(Object message){
        publish(message);
    }

    public Observable<Object> observe() {
        getObservable().subscribeOn(Schedulers.io());
        return getObservable();
    }

    /**
     * Reports the inherited hasSubscribers result.
     */
    public boolean hasObservers(){

        return hasSubscribers();
    }


    public void clearIfDisposed (CompositeDisposable disposable) {
        clearDisposable(disposable);
    }
}
