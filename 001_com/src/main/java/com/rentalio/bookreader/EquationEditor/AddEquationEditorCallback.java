/*
 * One callback; the caller encodes show or hide in the int action.
 */
package com.rentalio.bookreader.EquationEditor;

/**
 * Told by GlobalDataManager when the equation editor keyboard button of a link has to be shown or
 * hidden.
 */
public interface AddEquationEditorCallback {
    void onUpdateKeyboardButtonVisibility(int action);
}
