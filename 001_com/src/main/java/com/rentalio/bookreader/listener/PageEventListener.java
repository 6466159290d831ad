/*
 * BasePageView calls it after each draw, passing the drawn page.
 */
package com.rentalio.bookreader.listener;

import com.rentalio.commons.datamodel.IPage;

/**
 * Told when a page of the fixed-layout book has been drawn.
 */
public interface PageEventListener {
    void onPageLoaded(IPage page);
}
