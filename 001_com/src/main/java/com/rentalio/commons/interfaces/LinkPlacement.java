/*
 * Read-only view of a placed link: its x and y position, type, ID, and flexible and inline flags.
 */
package com.rentalio.commons.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

public interface LinkPlacement {
    float getX();
    float getY();
    LinkVO.LinkType getType();
    boolean isFlexible();
    boolean isInline();
    long getLinkID();
}
