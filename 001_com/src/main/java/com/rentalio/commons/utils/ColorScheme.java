/*
 * Holds one shared set of text, background, hint and accent colours, reached through getInstance,
 * with defaults taken from ThemeColors when the instance is created.
 */
package com.rentalio.commons.utils;

public class ColorScheme {
    private static ColorScheme instance;

    private String textColor = ThemeColors.colorBlack;

    private String backgroundColor = ThemeColors.colorWhiteK;

    private String hintColor = ThemeColors.colorDimGray;

    private String accentColor = "#000000";

    private ColorScheme() {
        // Private constructor for singleton
    }

    public static ColorScheme getInstance() {
        // The first call builds the instance and copies the current ThemeColors values, so later
        // changes to those fields do not reach it.
        if (instance == null) {
            instance = new ColorScheme();
        }
        return instance;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getHintColor() {
        return hintColor;
    }
}
