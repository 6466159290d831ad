package com.rentalio.commons.renderClient.action

/**
 * Holds the layout flag to apply.
 */
class SetLayoutFlagAction(val flag: Boolean)
