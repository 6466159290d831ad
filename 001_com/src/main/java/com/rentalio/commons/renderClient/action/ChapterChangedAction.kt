package com.rentalio.commons.renderClient.action

/**
 * A chapter change is the InvalidateNotificationEvent that has the audio service redraw its
 * notification with the new chapter.
 */
fun ChapterChangedAction() = InvalidateNotificationEvent()
