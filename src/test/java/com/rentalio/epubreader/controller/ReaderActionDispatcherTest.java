/*
 * Checks that ReaderActionDispatcher's setters post typed actions on the singleton RxEventBus. A
 * font size index becomes a FontSizeAction, and scroll mode becomes a ScrollModeAction whose
 * vertical flag is set. A toolbar hide request becomes a BottomBarAction that is not showing, and
 * the actions arrive in call order.
 */
package com.rentalio.epubreader.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalio.commons.renderClient.action.BottomBarAction;
import com.rentalio.commons.renderClient.action.FontSizeAction;
import com.rentalio.commons.renderClient.action.ScrollModeAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderActionDispatcherTest {

    @Test
    public void theHostsCommandsReachTheReaderOnTheOneBusUnderTheNamesItSubscribesTo() {
        ReaderActionDispatcher dispatcher = new ReaderActionDispatcher(RuntimeEnvironment.getApplication());
        // Called before subscribing; the count of 3 below shows that this earlier action is not
        // replayed to a later observer.
        dispatcher.setFontSizeIndex(3);

        TestObserver<Object> reader = RxEventBus.getInstance().observe().test();
        dispatcher.setFontSizeIndex(2);
        dispatcher.setScrollMode(true);
        dispatcher.requestHideToolbar();

        assertEquals(3, reader.valueCount());
        assertEquals(2, ((FontSizeAction) reader.values().get(0)).getFontSize());
        assertTrue(((ScrollModeAction) reader.values().get(1)).isVertical());
        assertEquals(false, ((BottomBarAction) reader.values().get(2)).isShowing());
        // Releases the subscription on the singleton bus, which outlives this test.
        reader.dispose();
    }
}
