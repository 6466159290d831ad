package com.rentalio.commons.renderClient.action

/**
 * Stops assets from opening by themselves.
 */
class DisableAutoOpenAction
