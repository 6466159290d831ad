/*
 * Checks a colour string against one precompiled pattern.
 */
package com.rentalio.epubreader.reflowableViewPager;

import java.util.regex.Pattern;

/**
 * Tells whether a highlight colour is a CSS hex colour: "#" and 3, 6 or 8 hex digits.
 */
public class ColorValidator {

    /**
     * Anchored at both ends, so "#fff" and "#ff00ff80" pass while "#ffff" or "fff" fail.
     */
    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    public boolean isValid(String color) {
        // Null is refused before matching, so it returns false instead of throwing.
        return color != null && HEX_COLOR.matcher(color).matches();
    }
}
