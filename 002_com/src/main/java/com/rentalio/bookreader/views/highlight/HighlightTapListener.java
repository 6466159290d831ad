/*
 * Callback that NoteButton calls, passing itself, on a tap or a long press.
 */
package com.rentalio.bookreader.views.highlight;

/**
 * Taps and long presses on a note button.
 */
public interface HighlightTapListener
{
	void onNoteTap(NoteButton btn);

	void onNoteLongPress(NoteButton btn);
}
