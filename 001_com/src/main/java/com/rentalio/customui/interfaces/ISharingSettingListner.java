/*
 * One callback that gets the highlight, the user class it is shared with, and the fragment it came
 * from.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.mydata.MyDataFragment;

/** The host that saves a note or highlight shared from the my data panel. */
public interface ISharingSettingListner {
    void saveMydataHiglightedNotetoDatabase(HighlightVO highlight, UserClassVO userClass, MyDataFragment fragment);
}
