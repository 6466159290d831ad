/*
 * Each finished callback arrives through a SoftReference, so get() may return null once it has
 * been cleared; the caller's listener arrives alongside it.
 */
package com.rentalio.service.Interface;

import java.lang.ref.SoftReference;

/**
 * Told by a RequestTask when its ServiceCallback has finished, with the listener the call was made for.
 */
public interface ServiceListener {
	public void requestCompleted(SoftReference<ServiceCallback> response, IServiceResponseListener callback);
	public void requestErrorOccured(SoftReference<ServiceCallback> error, IServiceResponseListener callback);
}
