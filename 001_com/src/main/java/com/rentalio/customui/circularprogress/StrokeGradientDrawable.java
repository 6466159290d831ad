/*
 * Wraps a GradientDrawable and remembers its stroke width and colour. GradientDrawable.setStroke
 * takes both at once, so each setter must resend the other's last stored value.
 */
package com.rentalio.customui.circularprogress;

import android.graphics.drawable.GradientDrawable;

public class StrokeGradientDrawable {

	private GradientDrawable gradientDrawable;
	private int strokeWidth;
	private int strokeColor;


	public StrokeGradientDrawable(GradientDrawable gradientDrawable) {
		this.gradientDrawable = gradientDrawable;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * Both fields start at 0, so setting the width before any colour strokes with colour 0, which
	 * is fully transparent.
	 */
	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		gradientDrawable.setStroke(strokeWidth, getStrokeColor());
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		gradientDrawable.setStroke(getStrokeWidth(), strokeColor);
	}

	public GradientDrawable getGradientDrawable() {
		return gradientDrawable;
	}
}
