/*
 * Declares callbacks for text selection, highlight and note taps, note drags, sticky-note long
 * presses, closing the sticky-note overlay and the dictionary, and a finished highlight drawing.
 */
package com.rentalio.commons.listener;

import android.graphics.Rect;
import android.view.View;

import com.rentalio.customui.datamodel.HighlightVO;

public interface HighlightManagerListener {

    /**
     * Receives the selection's bounds as a Rect together with the selected text.
     */
    void onPagetextSelected(Rect rect, String highlightTextSelected);
    void onHighlightTaped(final HighlightVO highlightVO);
    void onNoteTaped(final HighlightVO highlightVO);
    void onNoteDragged(HighlightVO highlightVO);
    void onStickynoteLongpress(View view);
    void closeStickyNoteOverLay(float x, float y);
    void closeDictionary();
    void highlightDrawCompleted(HighlightVO highlightVO);
}
