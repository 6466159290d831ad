/*
 * A FrameLayout with both inflation constructors, so it can be built in code or from XML, plus one
 * method that detaches a child view.
 */
package com.rentalio.customui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A sticky note on the page; its share screen is shown inside it while the note is shared. */
public class NoteView extends FrameLayout {

    public NoteView(Context context) {
        super(context);
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the share screen off the note once the note is shared or the share is cancelled. */
    public void removeViewForNoteShare(View shareView) {
        // If the given view is not a child of this frame, the frame's children stay unchanged.
        removeView(shareView);
    }
}
