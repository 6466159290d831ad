/*
 * Callback and state contract for an item that is downloaded and then unzipped: a caller reports
 * queueing, start, progress, completion and errors for each phase, and a listener can be attached.
 * Because the interface extends Serializable, every field of an implementing class must be
 * serializable or transient for serialization to succeed.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.downloadbook.listener.SDKDownloadListener;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

import java.io.Serializable;

public interface IDownloadable extends Serializable
{
    String getDownloadURI();
    void setDownloadURI(String downloadURI);
    BookState getCurrentState();
    void setCurrentState(BookState currState);
    void updateProgress(float downloadedSize, float bookSize);
    void waitingToBeInQueue();
    void downloadStart();
    void downloadInQueue();
    void downloadCompleted();
    void downloadError();
    long getBookID();
    void unzipStart();
    void unzipInQueue();
    void unzipCompleted();
    void unzipError();
    String getBookTitle();
    String getBookISBN();
    void setDownloadStateListener(SDKDownloadListener miStatusUpdateListener);
    boolean IsPhysicalPackageAvailable();
}
