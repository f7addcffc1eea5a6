/*
 * Consumer of RxEvent envelopes that passes the payload to onReceiveEvent only when the event's id
 * or tag matches the one given at construction, and routes handler exceptions to onReceiveFail.
 */
package com.dorraria.languagego.rxbus;

import android.support.annotation.CallSuper;

import com.dorraria.languagego.exception.RxEventException;

import io.reactivex.functions.Consumer;

public abstract class RxEventDecoConsumer<T> implements Consumer<RxEvent<T>> {

    private static final String TAG = "RxEvent";
    private int eventId = -1;
    private String eventTag = "";

    public RxEventDecoConsumer(int eventId) {
        if (eventId == -1) {
            throw new RxEventException("eventId is not -1");
        }
        this.eventId = eventId;
    }

    public RxEventDecoConsumer(String eventTag) {
        if (eventTag == null) {
            throw new RxEventException("eventTag is not null");
        }
        this.eventTag = eventTag;
    }

    @Override
    public void accept(RxEvent<T> rxEvent) {
        // The field the constructor did not set keeps -1 or "", so a consumer built with id 5
        // accepts RxEvent(data, 5) and ignores RxEvent(data, "x"), whose id is 0.
        if (rxEvent.id == eventId || eventTag.equals(rxEvent.tag)) {
            try {
                onReceiveEvent(rxEvent.data);
            } catch (Exception t) {
                //接受事件异常报警
                onReceiveFail(t.getMessage());
            }
        }
    }

    /**
     * 接受事件成功调用
     **/
    @CallSuper
    public void onReceiveEvent(T object) {

    }

    /**
     * 接受事件失败调用
     **/
    @CallSuper
    public void onReceiveFail(String msg) {

    }
}
