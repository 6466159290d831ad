/*
 * Bundles all five page navigation arguments: id, URL, anchor, two flags.
 */
package com.rentalio.commons.renderClient.action

class NavigatePageAction(val pageId: Int, val baseUrl: String, val anchor: String, val isMobile: Boolean
                         , val isPageIndex: Boolean) {
}
