package com.rentalio.customui.interfaces;

/** A reader that shows or hides its scroll bar. */
public interface IScrollBarVisibilty {
}
