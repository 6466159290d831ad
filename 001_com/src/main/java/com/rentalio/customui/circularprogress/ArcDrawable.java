/*
 * Draws an anti-aliased stroked arc. It starts at the top of a circle, at -90 degrees, because
 * Android puts 0 at three o'clock. It sweeps clockwise by the angle last given to setSweepAngle,
 * so 0 draws nothing and 360 draws a full ring. The arc sits in a square of the given size at the
 * top-left of the drawable's bounds. Its rectangle and paint are built on the first draw and
 * reused after that.
 */
package com.rentalio.customui.circularprogress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class ArcDrawable extends Drawable {
	private RectF arcBounds;
	private Paint paint;
	private int strokeWidth;
	private int color;
	private float startAngle;
	private float sweepAngle;
	private int size;
	private Path path;

	public ArcDrawable(int size, int strokeWidth, int color) {
		this.size = size;
		this.strokeWidth = strokeWidth;
		this.color = color;
		this.startAngle = -90;
		this.sweepAngle = 0;
	}

	private RectF getArcRect() {
		if (arcBounds == null) {
			// Create the boundary for the rectangle that we will arc into
			int halfStroke = strokeWidth / 2;
			// Insetting by half the stroke keeps the whole stroke inside the square: size 100 with
			// stroke 10 gives (5, 5, 95, 95).
			arcBounds = new RectF(halfStroke, halfStroke, getSize() - halfStroke, getSize() - halfStroke);
		}
		return arcBounds;
	}

	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(color);
		}
		return paint;
	}

	public void setSweepAngle(float angle) {
		sweepAngle = angle;
	}

	public int getSize() {
		return size;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (path == null) {
			path = new Path();
		}
		path.reset();
		path.addArc(getArcRect(), startAngle, sweepAngle);
		// The arc is built at the origin, so it is shifted to the corner of the current bounds on
		// every draw.
		path.offset(bounds.left, bounds.top);
		canvas.drawPath(path, getPaint());
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 1;
	}
}
