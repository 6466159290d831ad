package com.rentalio.commons.renderClient.action

/**
 * An action without data.
 */
class SimpleAction
