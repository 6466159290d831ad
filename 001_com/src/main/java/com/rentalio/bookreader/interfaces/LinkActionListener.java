/*
 * A single callback that receives the whole tapped link object.
 */
package com.rentalio.bookreader.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/**
 * Opens a link tapped on a page by its type.
 */
public interface LinkActionListener {
    void onLinkClick(LinkVO link);
}
