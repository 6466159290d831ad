/*
 * Callback that NoteListPopup calls with the picked note just before it closes.
 */
package com.rentalio.bookreader.views.highlight;

import com.rentalio.customui.datamodel.HighlightVO;

/**
 * Told which note was picked from the list of notes stacked at one place.
 */
public interface NoteEventListener
{
	void onNoteSelected(HighlightVO note);
}
