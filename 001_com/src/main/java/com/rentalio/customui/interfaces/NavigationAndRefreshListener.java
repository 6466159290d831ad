/*
 * Notified with an INavigation point on page change, and when a refresh is broadcast.
 */
package com.rentalio.customui.interfaces;

public interface NavigationAndRefreshListener {
	void pageChangeListener(INavigation navigation);
	void broadcastRefresh();
}
