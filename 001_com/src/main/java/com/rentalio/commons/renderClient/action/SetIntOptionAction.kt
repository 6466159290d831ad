package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to apply the option with this id.
 */
class SetIntOptionAction(val id: Int)
