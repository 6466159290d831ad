package com.rentalio.epubreader.start;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own ViewAnimator run: Robolectric's default shadow shows the child at the
 * index asked for without wrapping it, so a first child added at index 0 (which asks for child 1)
 * is hidden and the flipper shows nothing, where Android shows that child.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
