/*
 * The row's Content is passed, so the listener can use its seek time.
 */
package com.rentalio.bookreader.views.audiovideo;

import com.rentalio.bookreader.views.audiobook.model.Content;

/** Told when a row of the media TOC (MediaMarkupAdapter) is clicked, to seek to its content. */
public interface OnMediaListItemClickListener {
    void changeProgressOnMediaItemClick(Content content);
}
