/*
 * One callback carrying the height change, keyboard height, visible height and full screen height
 * together.
 */
package com.rentalio.bookreader.EquationEditor;

/**
 * Told when the soft keyboard of the screen opens, closes or changes height, all in pixels.
 */
public interface KeyboardAwareListener {
    void onKeyboardHeightChanged(int heightDiff, int keyboardHeight, int visibleHeight, int screenHeight);
}
