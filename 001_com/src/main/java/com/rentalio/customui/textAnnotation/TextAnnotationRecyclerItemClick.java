package com.rentalio.customui.textAnnotation;

/**
 * Callbacks of a text annotation editor: menu clicks, which TextAnnotationMenuAdapter reports by
 * menu id, text and background color changes, alignment gravity and popup dismissal.
 */
public interface TextAnnotationRecyclerItemClick {
    void onAnnotationRecyclerItemClick(int position);
    void onTextAnnotationTextColorChanged(int newTextColor);
    void onTextAnnotationBackgroundColorChanged(int newBackgroundColor);
    void onTextAnnotationPopupDismiss();
    void onTextAnnotationAlignmentChanged(int gravity);
}
