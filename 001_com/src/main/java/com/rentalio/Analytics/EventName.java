/*
 * Each constant carries a fixed string key set by the constructor; toString returns that key
 * instead of the constant name, so stored entries are keyed by these strings.
 */
package com.rentalio.Analytics;

/**
 * Names of the tracked reading events; toString gives the key under which AnalyticsManager keeps
 * each event's entries and KitabooAnalytics reads them back.
 */
public enum EventName {
    BOOKOPEN("Bookopen"),
    HIGHLIGHT_CREATED("NormalHighlightCreated"),
    IMP_HIGHLIGHT_CREATED("ImpHighlightCreated"),
    NORMAL_HIGHLIGHT_DELETED("NormalHighlightDeleted"),
    IMP_HIGLIGHT_DELETED("impHighlightDeleted"),
    NOTE_SHARED("NoteShared");

    private final String key;

    EventName(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
