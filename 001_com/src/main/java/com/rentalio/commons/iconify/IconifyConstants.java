/*
 * Holds one shared string constant; the class is final.
 */
package com.rentalio.commons.iconify;

public final class IconifyConstants {

    public static final String  KEY_NAME                = "a";
}
