/*
 * A single no-argument callback; implementers do their own popup cleanup.
 */
package com.rentalio.bookreader.EquationEditor;

/**
 * Told by SDKManager when the reader's configuration changes, so open popups can be closed.
 */
public interface ConfigChangeListener {
    void onConfigChanged();
}
