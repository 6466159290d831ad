/*
 * Extends the shared navigation interface with chapter, word-range, link, anchor and base URL
 * accessors.
 */
package com.rentalio.database.dbutility;

public interface INavigation extends com.rentalio.customui.interfaces.INavigation {

	public abstract int getChapterId();

	public abstract int getStartWordId();

	public abstract int getEndWordId();

	public abstract String getHref();

	public abstract String getAnchor();

	public abstract String getBaseUrl();

}
