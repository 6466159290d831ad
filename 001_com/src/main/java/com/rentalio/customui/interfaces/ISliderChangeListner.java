/*
 * The index arrives as text, so parse it before doing any arithmetic.
 */
package com.rentalio.customui.interfaces;

/** Told when the page scroll seek bar moves. */
public interface ISliderChangeListner {
    void pageScrollSeekBarProgresChanged(String title, String index, int touchMotion);
}
