/*
 * Draws a progress arc over the normal button face. setProgress stores the value and calls
 * invalidate, so the next onDraw paints a new arc sized to the button; no arc is drawn while
 * progress is zero or less.
 */
package com.rentalio.customui.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that draws its progress (0 to 100) as an arc over its face.
 */
public class CircularProgressButton extends AppCompatButton {
	private float progress;

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress > 0) {
			// The arc fits the largest centred square; a 200×100 button gives size 100 and bounds
			// (50, 0, 150, 100).
			int size = Math.min(getWidth(), getHeight());
			ArcDrawable arc = new ArcDrawable(size, 4, Color.DKGRAY);
			arc.setBounds((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
			// Maps percent to degrees: progress 25 gives a 90° sweep and 100 gives a full circle.
			arc.setSweepAngle(360 * progress / 100);
			arc.draw(canvas);
		}
	}
}
