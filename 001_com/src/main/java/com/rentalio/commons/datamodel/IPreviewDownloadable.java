/*
 * Smaller callback contract for fetching a book preview: a preview URI, the book ID, completion
 * and error callbacks, and a setter for a listener.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.downloadbook.listener.PreviewDownloadListener;

import java.io.Serializable;

public interface IPreviewDownloadable extends Serializable
{
	
	String getPreviewUri();
	
	 long getBookID();
	void downloadPreviewCompleted();
	void downloadPreviewError();
	void setDownloadPreviewStateListener(PreviewDownloadListener miStatusUpdateListener);
	}
