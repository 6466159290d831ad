/*
 * Wraps the platform VideoView with a GestureDetector. Every touch goes to the detector, which
 * tells single taps from double taps and passes each one to the single registered tap listener, if
 * there is one.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.rentalio.bookreader.listener.VplayerListeners;

/** The video view of a link's media player: it hands its single and double taps to the tap listener. */
public class VideoPlayer extends VideoView {

    /**
     * Only one listener is kept. addTapListener replaces the earlier one, and passing null stops
     * forwarding.
     */
    private VplayerListeners tapListener;
    private final GestureDetector gestureDetector;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap, so a double tap never also reports a single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.singleTapListener(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.DoubleTapListener(e);
                }
                return true;
            }
        });
    }

    public void addTapListener(VplayerListeners listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture, so the detector sees the later moves and ups.
        // The VideoView's own onTouchEvent is not called.
        gestureDetector.onTouchEvent(ev);
        return true;
    }
}
