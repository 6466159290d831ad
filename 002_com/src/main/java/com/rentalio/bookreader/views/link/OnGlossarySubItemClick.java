/*
 * A callback with one method, which receives the link object of the chosen entry.
 */
package com.rentalio.bookreader.views.link;

import com.rentalio.commons.datamodel.LinkVO;

/**
 * Told which glossary entry was picked in the glossary popup.
 */
public interface OnGlossarySubItemClick {
    void onGlossaryItemClick(LinkVO glossaryVO);
}
