package com.rentalio.commons.renderClient.action

/**
 * Holds the first CFI of the page shown.
 */
class FirstCfiAction(val cfi: String)
