package com.rentalio.commons.renderClient.action

/**
 * Holds the reader theme to apply.
 */
class ReaderThemeChangeAction(val theme: String)
