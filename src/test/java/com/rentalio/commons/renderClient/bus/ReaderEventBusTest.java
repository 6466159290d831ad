package com.rentalio.commons.renderClient.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentalio.commons.renderClient.action.FontNameAction;
import com.rentalio.commons.renderClient.action.PageModeAction;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class ReaderEventBusTest {

    @Test
    public void publishersAndSubscribersOfBothNamesMeetOnOneBus() {
        TestObserver<Object> readerSide = RxEventBus.getInstance().observe().test();
        TestObserver<Object> hostSide = RxBus.create().toObservable().test();
        assertTrue(RxBus.getInstance().hasSubscribers());

        PageModeAction fromHost = new PageModeAction("landscape");
        RxBus.getInstance().publish(fromHost);
        FontNameAction fromReader = new FontNameAction("serif");
        RxEventBus.getInstance().post(fromReader);

        readerSide.assertValues(fromHost, fromReader);
        hostSide.assertValues(fromHost, fromReader);
        assertEquals("landscape", ((PageModeAction) readerSide.values().get(0)).getPageMode());

        readerSide.dispose();
        hostSide.dispose();
        assertFalse(RxEventBus.getInstance().hasObservers());
    }
}
