/*
 * Two callbacks: one for a typed answer with its submitted flag, and one for a chosen drop-down
 * option.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/**
 * The host of the activity links on a page: told the answers the user gives in fill-in-the-blank
 * and drop-down links.
 */
public interface FIBCallbackListener {
    void onSavingTheUserAnswer(LinkVO link, String answer, boolean submitted);

    /**
     * Gets the chosen position and id plus the full options array.
     */
    void setOnDropDownItemSelected(int position, long id, LinkVO link, String[] options);
}
