/*
 * One callback with the keyboard height, orientation, visible annotation height and root view
 * height.
 */
package com.rentalio.customui.textAnnotation;

/** Told when the soft keyboard over a text annotation changes height. */
public interface TextAnnotationKeyboardHeightObserver {
    void onTextAnnotationKeyboardHeightChanged(int height, int orientation, int visibleEditTextAnnotationHeight, int rootViewHeight);
}
