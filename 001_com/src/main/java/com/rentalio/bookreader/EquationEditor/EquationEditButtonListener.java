/*
 * One no-argument callback, carrying no details of the tap itself.
 */
package com.rentalio.bookreader.EquationEditor;

/**
 * The link view that owns the reader's equation button now; GlobalDataManager tells it when the
 * button is tapped.
 */
public interface EquationEditButtonListener {
    void onClickEqButton();
}
