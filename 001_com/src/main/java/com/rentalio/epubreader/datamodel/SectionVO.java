/*
 * Adds the Sectioned contract to UserVO, inheriting its user state and supplying only isSection.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.interfaces.Sectioned;

public class SectionVO extends UserVO implements Sectioned {
    // Always throws a NullPointerException
    public boolean isSection() {
        throw null;
    }
}
