/*
 * One callback gets the drawn annotation; the other three take no arguments and only signal a
 * step.
 */
package com.rentalio.customui.textAnnotation;

import com.rentalio.customui.views.ScalableEditText;

/** The host told as text annotations are drawn, dragged and removed on a page. */
public interface AddTextAnnotationEventListener {
    void onAnnotationDrawCompleted(ScalableEditText annotation);
    void drawAnnotationAfterRemoveEmptyView();
    void refreshPageAfterDragAnnotaion();
    void removeActiveEmptyAnnotation();
}
