package com.rentalio.commons.renderClient.action

/**
 * Shows or hides the reader bottom bar.
 */
class BottomBarAction(val isShowing: Boolean)
