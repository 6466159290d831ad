/*
 * Implementers get one call per change, along with the flag the broadcaster passes.
 */
package com.rentalio.commons.interfaces;

/**
 * Told when the user settings change (UserSettingVO.broadcastChangeToListeners).
 */
public interface PageMetrics {
    void onSettingsUpdated(boolean isFromService);
}
