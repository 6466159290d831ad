/*
 * One callback that gets the tapped link's placement and its view.
 */
package com.rentalio.customui.interfaces;

import android.view.View;

import com.rentalio.commons.interfaces.LinkPlacement;

/**
 * The host of the page links: told when the icon of a link on a page is tapped, with the link's
 * view.
 */
public interface OnMarkupIconClicked {
    void OnMarkupClick(LinkPlacement link, View linkView);
}
