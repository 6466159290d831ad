/*
 * Exposes only isToggle as a property; backgroundColor is a plain constructor parameter.
 */
package com.rentalio.commons.renderClient.action

class ColorToggleState(
    val isToggle: Boolean,
    backgroundColor: String
)
