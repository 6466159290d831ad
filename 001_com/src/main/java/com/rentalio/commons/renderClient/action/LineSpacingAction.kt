/*
 * Carries a line spacing value kept as a string, not a number.
 */
package com.rentalio.commons.renderClient.action

class LineSpacingAction(val space: String)
