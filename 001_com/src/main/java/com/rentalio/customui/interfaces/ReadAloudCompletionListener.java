/*
 * One callback taking a single flag from the caller.
 */
package com.rentalio.customui.interfaces;

/** Told when read aloud reaches the end. */
public interface ReadAloudCompletionListener {
    void setonReadAloudEndListener(boolean isPageTurningEndCall);
}
