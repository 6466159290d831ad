/*
 * Enum.valueOf needs these exact names, so renaming a constant breaks matching.
 */
package com.rentalio.customui.textAnnotation;

/**
 * Alignment of the text in a text annotation; stored by name in the annotation's UGC data.
 */
public enum TextAlignment {
    LEFT_ALIGN, CENTRE_ALIGN, RIGHT_ALIGN
}
