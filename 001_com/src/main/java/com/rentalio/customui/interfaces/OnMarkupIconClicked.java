package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/** The host told when a markup icon (video, glossary) on a page is tapped. */
public interface OnMarkupIconClicked {
    void OnMarkupClick(LinkVO link, Object view);
}
