package com.rentalio.bookreader.views.highlight;

/**
 * Told when a sticky-note button on a page is tapped or long-pressed.
 */
public interface HighlightTapListener {
    void onNoteTap(NoteButton noteButton);

    void onNoteLongPress(NoteButton noteButton);
}
