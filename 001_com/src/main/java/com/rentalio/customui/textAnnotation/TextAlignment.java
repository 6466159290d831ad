package com.rentalio.customui.textAnnotation;

/** Alignment of the text in a text annotation; its name is what the database stores. */
public enum TextAlignment {
    LEFT_ALIGN, CENTRE_ALIGN, RIGHT_ALIGN
}
