package com.rentalio.customui.interfaces;

/** A page that owns a page scroll seek bar. */
public interface IPageScrollSeekbarListner {
}
