package com.rentalio.commons.renderClient.action

/**
 * Asks the page for its audio controls.
 */
class AudioControlAction
