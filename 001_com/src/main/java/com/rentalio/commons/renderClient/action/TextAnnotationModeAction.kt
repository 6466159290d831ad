package com.rentalio.commons.renderClient.action

/**
 * Turns text annotation mode on or off.
 */
class TextAnnotationModeAction(val isActive: Boolean)
