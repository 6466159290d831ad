package com.rentalio.commons.renderClient.action

/**
 * Tells whether the open tool was closed.
 */
class CloseToolAction(val isClosed: Boolean)
