/*
 * A FrameLayout that insets its children by 10 dp of padding and draws a 2 dp stroked rectangle 5
 * dp inside its edges, over them. start() fades that rectangle from fully opaque to invisible over
 * 500 ms. It does this by posting a Runnable on the view's queue that recomputes outlineAlpha,
 * invalidates so dispatchDraw repaints, and reposts itself about every 16 ms. The stroke colour is
 * read from ControlledViewPager.borderColor on every draw.
 */
package com.rentalio.bookreader.custom_package;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.rentalio.epubreader.R;

/**
 * {@link FrameLayout} that adds an animated border
 */
public class AnimatedBorderView extends FrameLayout implements Animatable {

	private Paint paint;
	private boolean running = false;
	private long startTime;
	/**
	 * Kept in 0..1 and scaled to a 0..255 paint alpha when drawing. It starts at 1, so the border
	 * is fully visible before any animation runs.
	 */
	private float outlineAlpha = 1.0f;

	// cubic ease-out
	private final Interpolator interpolator = new Interpolator() {

		@Override
		public float getInterpolation(float input) {
			// Cubic ease-out. For example, input 0.5 gives shifted -0.5, so the result is -0.125 +
			// 1 = 0.875.
			float shifted = input - 1.0f;
			return shifted * shifted * shifted + 1.0f;
		}
	};

	// fades the border out over 500 ms, one frame about every 16 ms
	private final Runnable animator = new Runnable() {

		@Override
		public void run() {
			long progress = AnimationUtils.currentAnimationTimeMillis() - startTime;
			// Once 500 ms have passed, alpha is pinned to exactly 0 and stop() clears running, so
			// a later start() can begin a new fade.
			if (progress >= 500) {
				outlineAlpha = 0.0f;
				invalidate();
				stop();
			} else {
				// The input is the remaining fraction of time, so the fade is slow at first and
				// fast at the end. At 250 ms the input 0.5 gives alpha 0.875; at 400 ms the input
				// 0.2 gives 1 - 0.512 = 0.488.
				outlineAlpha = interpolator.getInterpolation(1.0f - progress / 500.0f);
				invalidate();
				postDelayed(animator, 16);
			}
		}
	};

	public AnimatedBorderView(Context context) {
		super(context);
		init();
	}

	private void init() {

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ControlledViewPager.dpToPx(getResources(), 2));
		paint.setColor(getResources().getColor(R.color.commentBtn_bg_stroke_colr_unsel));
		paint.setStyle(Paint.Style.STROKE);

		int padding = ControlledViewPager.dpToPx(getResources(), 10);
		setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int offset = ControlledViewPager.dpToPx(getResources(), 5);
		// setColor also replaces the paint's alpha with the colour's own, which is why setAlpha is
		// applied after it.
		if (paint.getColor() != ControlledViewPager.borderColor) {
			paint.setColor(ControlledViewPager.borderColor);
		}
		paint.setAlpha((int) (outlineAlpha * 255));
		// This is drawn after super.dispatchDraw so the border sits on top of the children. A new
		// Rect is built from the measured size on every frame.
		canvas.drawRect(new Rect(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset), paint);
	}

	/**
	 * This does not invalidate, so the new alpha only shows on the next draw.
	 */
	public void setOutlineAlpha(float alpha){
		outlineAlpha = alpha;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// The guard keeps a second start() from restarting the clock or posting a second animator
		// while one is running.
		if (running) {
			return;
		}
		running = true;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		post(animator);
	}

	@Override
	public void stop() {
		if (!running) {
			return;
		}
		running = false;
	}
}
