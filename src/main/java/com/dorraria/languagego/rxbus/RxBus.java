/*
 * Process-wide event bus built on one serialized PublishSubject. post pushes any object to current
 * subscribers, and getFlowable or getDecoFlowable turn the subject into buffered Flowables
 * filtered by class. doSubscribe delivers a filtered Flowable to consumers on the Android main
 * thread. Events posted while nobody subscribes are dropped, since the subject keeps no history.
 * releaseBus ends the stream and clears the singleton, so the next getDefault builds a fresh bus.
 */
package com.dorraria.languagego.rxbus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static String TAG = "RxEvent";
    private static volatile RxBus defaultInstance;

    private final Subject<Object> bus;

    private RxBus() {
        // Serializing lets several threads call onNext without breaking the subject's
        // one-at-a-time delivery rule.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getDefault() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object object) {
        if (!bus.hasObservers()) {
            return;
        }
        bus.onNext(object);
    }

    public void post(RxEvent rxEvent) {
        if (!bus.hasObservers()) {
            return;
        }
        bus.onNext(rxEvent);
    }

    public <T> Flowable<T> getFlowable(Class<T> type) {
        // BUFFER holds every event a slow subscriber has not yet taken, and ofType drops objects
        // that are not of the given class.
        return bus.toFlowable(BackpressureStrategy.BUFFER).ofType(type);
    }

    public <T> Flowable<RxEvent<T>> getDecoFlowable(Class<T> type) {
        Flowable<RxEvent<T>> flowable = null;
        try {
            // Filters only on the RxEvent class, so envelopes with any payload type pass and
            // consumers must select by id or tag; returns null if the class lookup fails.
            flowable = bus.toFlowable(BackpressureStrategy.BUFFER).ofType((Class<RxEvent<T>>) Class.forName("com.dorraria.languagego.rxbus.RxEvent"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return flowable;
    }

    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return getFlowable(type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next) {
        return getFlowable(type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }

    public void releaseBus() {
        bus.toSerialized().onComplete();
        defaultInstance = null;
    }
}
