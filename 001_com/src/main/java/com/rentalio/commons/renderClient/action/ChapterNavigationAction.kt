package com.rentalio.commons.renderClient.action

/**
 * Holds the chapter to go to.
 */
class ChapterNavigationAction(val chapterName: String, val isMobile: Boolean)
