/*
 * One callback that gets the print icon view that was tapped.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.customui.printPage.PrintPageIconView;

/** Receives taps on a page print icon. */
public interface PrintPageActionListner {
    void onPrintPageTap(PrintPageIconView view);
}
