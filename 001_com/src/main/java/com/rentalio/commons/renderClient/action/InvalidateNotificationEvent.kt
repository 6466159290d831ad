package com.rentalio.commons.renderClient.action

/**
 * Asks the audio service to redraw its notification.
 */
class InvalidateNotificationEvent
