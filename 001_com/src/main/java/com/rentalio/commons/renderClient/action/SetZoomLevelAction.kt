package com.rentalio.commons.renderClient.action

/**
 * Holds the zoom level to apply.
 */
class SetZoomLevelAction(val zoomLevel: Int)
