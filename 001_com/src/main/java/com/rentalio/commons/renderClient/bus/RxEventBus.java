package com.rentalio.commons.renderClient.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class RxEventBus {
    private final PublishSubject<Object> subject = PublishSubject.create();
    private static  RxEventBus instance = null;

    private  RxEventBus(){

    }

    public static RxEventBus getInstance() {
        if(instance == null) {
            instance = new RxEventBus();
        }
        return instance;
    }

    public void post(Object message){
        subject.onNext(message);
    }

    public Observable<Object> observe() {
        subject.subscribeOn(Schedulers.io());
        return subject;
    }

    public boolean hasObservers(){

        return subject.hasObservers();
    }


    public void clearIfDisposed (CompositeDisposable disposable) {
        if (disposable != null && disposable.isDisposed()) {
            disposable.clear();
        }
    }
}
