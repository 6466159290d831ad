/*
 * Extends the same-named customui interface, written with its full name because the simple names
 * clash, and adds sync, identity, timestamp, folio and sequence accessors.
 */
package com.rentalio.commons.listener;

public interface IUgc extends com.rentalio.customui.interfaces.IUgc {
    /**
     * The UGC id and mode are read-only; no setter is declared for them.
     */
    long getUGCID();
    String getMode();
    boolean getSyncStatus();
    void setSyncStatus(boolean get_syncStatus);
    long getLocalID();
    void setLocalID(long _localID);
    String getDateTime();
    void setDateTime(String _updatedDateTime);
    String getFolioID();
    void setFolioID(String _folioID);
    int getLinkSequence();
    void setLinkSequence(int _linkSequence);
    int getLocalSequenceNumber();
    void setLocalSequenceNumber(int _localSequenceNumber);
}
