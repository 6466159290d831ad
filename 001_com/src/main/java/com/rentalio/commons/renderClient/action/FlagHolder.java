/*
 * Immutable holder for one boolean that is set at construction and read through isPlaying; the
 * class has no setter.
 */
package com.rentalio.commons.renderClient.action;

public final class FlagHolder {
    private boolean playing;

    public FlagHolder(boolean playing) {
        this.playing = playing;
    }

    public final boolean isPlaying() {
        return this.playing;
    }
}
