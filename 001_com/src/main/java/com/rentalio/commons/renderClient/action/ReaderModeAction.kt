/*
 * Carries a reader mode value as a string.
 */
package com.rentalio.commons.renderClient.action

class ReaderModeAction(val mode: String)
