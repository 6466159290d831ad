/*
 * Keeps only a Context and looks up the download manager through SDKDownloadController.getInstance
 * on every call rather than holding it.
 */
package com.rentalio.downloadbook.manager;

import android.content.Context;

import com.rentalio.commons.datamodel.IDownloadable;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.downloadbook.controller.SDKDownloadController;

import java.util.List;

/**
 * Bulk download: queues every book of a list that is not yet on the device with the single-book
 * download manager, which fetches them one after another.
 */
public class DownloadAllManager implements IDestroyable {

	private final Context context;

	public DownloadAllManager(Context context) {
		this.context = context;
	}

	/**
	 * A null books list throws NullPointerException.
	 */
	public void downloadAll(List<? extends IDownloadable> books) {
		SDKDownloadManager manager = SDKDownloadController.getInstance(context).getDownloadManager();
		for (IDownloadable book : books) {
			// Books already on the device are skipped; the rest are queued in list order, and each
			// is marked IN_QUEUE at once.
			if (!book.IsPhysicalPackageAvailable()) {
				manager.downloadBook(book);
			}
		}
	}

	@Override
	public void destroy() {
		// Stops the whole download manager, not only the books this object queued.
		SDKDownloadController.getInstance(context).getDownloadManager().destroy();
	}
}
