/*
 * Two callbacks with no arguments: one for a touch that turns annotation mode on, and one that
 * asks for the delete popup.
 */
package com.rentalio.customui.textAnnotation;

/** The host told when a touch activates text annotation mode or asks for the delete popup. */
public interface AddActivateTextAnnotationOnTouchListener {
    void onActivateTextAnnotationOnTouch();
    void onShowTextAnnotationDeletePopup();
}
