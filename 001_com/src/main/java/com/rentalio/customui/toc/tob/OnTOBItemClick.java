/*
 * Single-method callback; the tapped BookMarkVO is passed on as it is.
 */
package com.rentalio.customui.toc.tob;

import com.rentalio.customui.datamodel.BookMarkVO;

/** Told when a bookmark in the TOC bookmarks tab is tapped. */
public interface OnTOBItemClick {
    void onTobitemClick(BookMarkVO bookmark);
}
