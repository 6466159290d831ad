/*
 * Paints tab decorations over the child tab views and moves the indicator as the caller reports
 * page-scroll progress through onViewPagerPageChanged. onDraw slides the indicator's edges and
 * blends its color between the current and next tab by the stored offset. Colors come from a
 * custom TabColorizer when one is set, else from the built-in default; setting indicator or
 * divider colors drops the custom one. All sizes are dp values scaled by screen density.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip that draws the selected indicator, the bottom border and the
 * dividers between its child tabs.
 * 
 */
class SlidingTabStrip extends LinearLayout {

	/**
	 * Custom colorizer for the indicator and dividers
	 */
	private SlidingTabLayout.TabColorizer customTabColorizer;
	/**
	 * Fallback colorizer, seeded in the constructor with one indicator color and one divider
	 * color.
	 */
	private final DefaultTabColorizer defaultTabColorizer;

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int selectedIndicatorHeight;
	private final Paint selectedIndicatorPaint;

	/**
	 * Theme foreground color at alpha 38 of 255, about 15% opacity; dividers use alpha 32.
	 */
	private final int bottomBorderColor;

	/**
	 * Divider length as a share of strip height, clamped to 0..1 in onDraw; 0.5 on a 48 px strip
	 * gives 24 px dividers from y 12 to 36.
	 */
	private final float dividerFraction;
	private final Paint dividerPaint;

	/**
	 * Tab the indicator starts from, and how far it has moved toward the next tab as a fraction.
	 */
	private int selectedPosition;
	private float selectionOffset;

	SlidingTabStrip(Context context) {
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default; clearing this flag lets the strip paint its
		// decorations.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		// Reads the theme's foreground color so border and dividers follow the theme.
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		final int themeForegroundColor = outValue.data;

		bottomBorderColor = withAlpha(themeForegroundColor, (byte) 38);

		defaultTabColorizer = new DefaultTabColorizer();
		defaultTabColorizer.setIndicatorColors(0xFF33b5e5);
		defaultTabColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 32));

		// 2 dp border, 4 dp indicator, 1 dp divider stroke, truncated to whole pixels; at density
		// 2.0 these are 4, 8 and 2 px.
		bottomBorderThickness = (int) (2 * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);

		selectedIndicatorHeight = (int) (4 * density);
		selectedIndicatorPaint = new Paint();

		dividerFraction = 0.5f;
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int) (1 * density));
	}

	/**
	 * Keeps the red, green and blue of color and replaces its alpha with ratio.
	 */
	private static int withAlpha(int color, byte ratio) {
		return Color.argb(ratio, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Per-channel mix taking ratio of color1 and the rest of color2, always opaque; ratio 0.25 of
	 * red 200 and red 100 gives 0.25*200 + 0.75*100 = 125.
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		final float inverseRatio = 1 - ratio;
		return Color.rgb(
				(int) ((Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio)),
				(int) ((Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio)),
				(int) ((Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio)));
	}

	/**
	 * Set a new colorizer for the indicator and dividers
	 * 
	 * @param customTabColorizer
	 *            - reference to instance of {@link SlidingTabLayout.TabColorizer}
	 */
	void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		// Redraws so the new colors show at once.
		invalidate();
	}

	/**
	 * Set a new Indicator colors
	 * 
	 * @param colors
	 *            - array of colors
	 */
	void setIndicatorColors(int... colors) {
		this.customTabColorizer = null;
		defaultTabColorizer.setIndicatorColors(colors);
		invalidate();
	}

	/**
	 * Set a new divider color
	 * 
	 * @param colors
	 *            - array of colors
	 */
	void setDividerColors(int... colors) {
		this.customTabColorizer = null;
		defaultTabColorizer.setDividerColors(colors);
		invalidate();
	}

	/**
	 * Updates the selected tab and its offset and redraws the strip
	 * 
	 * @param position
	 *            - position of the selected tabs
	 * @param positionOffset
	 *            - selected tab offsets
	 */
	void onViewPagerPageChanged(int position, float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int tabCount = getChildCount();

		final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerFraction), 1f) * height);

		// A custom colorizer, when set, overrides the default for both indicator and dividers.
		final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

		if (tabCount > 0) {
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			// Interpolates only when moving toward a tab that exists; at offset 0 or on the last
			// tab the indicator sits exactly under selectedPosition.
			if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					// nextColor is weighted by the offset, so at 0.3 the color is 30% next tab and
					// 70% current tab.
					color = blendColors(nextColor, color, selectionOffset);
				}

				View nextTitle = getChildAt(selectedPosition + 1);
				// Edges slide linearly: with the current tab at 0..100, the next at 100..180 and
				// offset 0.5, left is 50 and right is 140.
				left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
				right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
			}

			selectedIndicatorPaint.setColor(color);

			canvas.drawRect(left, height - selectedIndicatorHeight, right, height, selectedIndicatorPaint);
		}

		// Drawn after the indicator, so the border lies on top of the indicator's lowest pixels.
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

		// Dividers are centred vertically at each tab's right edge; n tabs get n-1 dividers and
		// none follows the last tab.
		int separatorTop = (height - dividerHeightPx) / 2;
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = getChildAt(i);
			dividerPaint.setColor(tabColorizer.getDividerColor(i));
			canvas.drawLine(tab.getRight(), separatorTop, tab.getRight(), separatorTop + dividerHeightPx, dividerPaint);
		}
	}

	/**
	 * Default colorizer that cycles through fixed color arrays
	 * 
	 */
	private static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer {
		private int[] indicatorColors;
		private int[] dividerColors;

		@Override
		public final int getIndicatorColor(int position) {
			// With colors {A, B}, positions 0, 1, 2, 3 get A, B, A, B.
			return indicatorColors[position % indicatorColors.length];
		}

		@Override
		public final int getDividerColor(int position) {
			return dividerColors[position % dividerColors.length];
		}

		void setIndicatorColors(int... colors) {
			this.indicatorColors = colors;
		}

		void setDividerColors(int... colors) {
			this.dividerColors = colors;
		}
	}

}
