package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/** The host told of answers given in fill-in-the-blank and drop-down links. */
public interface FIBCallbackListener {
    void onSavingTheUserAnswer(LinkVO link, String answer, boolean isSubmitted);
    void setOnDropDownItemSelected(int position, long id, LinkVO link, String[] options);
}
