/*
 * Wraps a time-left display string as a single read-only property.
 */
package com.rentalio.commons.renderClient.action

class TimeLeftText(val timeLeftShowing: String)
