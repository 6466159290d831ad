package com.rentalio.commons.renderClient.action

/**
 * Returns to navigation mode.
 */
class NavigationModeAction
