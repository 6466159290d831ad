/*
 * Reports whether a string is a hex colour code; null always gives false.
 */
package com.rentalio.commons.utils;

import java.util.regex.Pattern;

/**
 * Checks a colour code written in hex, with or without its leading "#".
 */
public class HexValidator {

    /**
     * Accepts 3, 6 or 8 hex digits in either case: "#FFF" and "ffffff" pass, while "#FFFF" (4
     * digits) or a space fails.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$");

    public boolean validate(String hex) {
        return hex != null && HEX_PATTERN.matcher(hex).matches();
    }
}
