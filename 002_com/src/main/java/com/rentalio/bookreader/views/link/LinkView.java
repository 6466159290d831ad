package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.view.View;

/**
 * The view of a link that was tapped; LinkManager anchors the transitions and alerts of the
 * link's action on it.
 */
public class LinkView extends View {

    public LinkView(Context context) {
        super(context);
    }
}
