package com.rentalio.commons.renderClient.action

/**
 * Holds the word spacing to apply.
 */
class SetSpaceSizeAction(val space: String)
