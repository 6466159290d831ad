package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to sync its user data.
 */
class SyncAction
