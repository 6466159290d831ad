package com.rentalio.commons.renderClient.action

/**
 * Tells that the player moved to the previous chapter.
 */
class PreviousChapterAction
