/*
 * One callback that gets the sticky note and the user class it is shared with.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;

/** The host that saves a sticky note shared from the page. */
public interface IStickyNoteShareSettingListener {
    void onStickyNoteDataSaveToDataBase(HighlightVO highlight, UserClassVO userClass);
}
