package com.rentalio.bookreader.protractor;

/**
 * A link view that has the equation button of the reader.
 */
public interface ProtractorListener {
    void onClickEqButton();
}
