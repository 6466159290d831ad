/*
 * Callback for the completion or failure of a single preview download.
 */
package com.rentalio.downloadbook.listener;

import com.rentalio.commons.datamodel.IPreviewDownloadable;

public interface PreviewDownloadListener {

	void onDownloadCompleted(IPreviewDownloadable downloadedObject);

	void onDownloadError(IPreviewDownloadable failedObject);

}
