/*
 * The pinch scale is clamped so the image never shrinks below its fitted size.
 */
package image.zoom.view.attacher;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an image view zoomable with two fingers: the pinch scales the image about the fingers'
 * focus, between its fitted size and four times that.
 */
public class ImageAttacher implements View.OnTouchListener {

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoom = new Matrix();
    /**
     * Total zoom relative to the fitted image; 1 means fitted, and it stays between 1 and
     * MAX_SCALE.
     */
    private float scale = 1f;

    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp keeps the running product within 1 and 4. At scale 3, a pinch factor
                // of 2 is cut to 4/3, leaving scale at 4. At scale 1, a factor of 0.5 is raised to
                // 1, so nothing shrinks.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                ImageAttacher.this.imageView.setImageMatrix(zoom);
                return true;
            }
        });
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The switch needs two pointers, so single taps leave the fitted layout untouched.
        if (event.getPointerCount() > 1 && imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // The image leaves its fitted layout the first time it is pinched.
            zoom.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Every event reaches the detector, including single-pointer ones, so it can track a
        // gesture from its first touch.
        return scaleDetector.onTouchEvent(event);
    }
}
