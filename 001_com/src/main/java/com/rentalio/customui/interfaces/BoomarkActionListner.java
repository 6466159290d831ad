/*
 * One callback, given the bookmark view that was tapped.
 */
package com.rentalio.customui.interfaces;

import android.view.View;

/** Receives taps on a page bookmark button. */
public interface BoomarkActionListner {
    void onBookmarkTap(View view);
}
