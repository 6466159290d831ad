/*
 * Exposes only isFlag as a property; backgroundColor is a plain constructor parameter.
 */
package com.rentalio.commons.renderClient.action

class ColorFlagState(val isFlag: Boolean, backgroundColor: String)
