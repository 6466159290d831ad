/*
 * Draws a text string, such as one icon-font glyph, as a square drawable whose text fills the
 * bounds height and is centred. The size is set in px or dp through chainable setters that also
 * set the bounds. Whenever the drawable's state is not enabled, setState halves the painted alpha.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.rentalio.epubreader.Utility.Utils;

public class TextIconDrawable extends Drawable {
  private final Context context;
  private final String text;
  private TextPaint paint;
  /**
   * -1 until setSize runs, so the drawable reports no intrinsic width or height.
   */
  private int size = -1;
  /**
   * Alpha requested by the host; setState derives the painted alpha from it.
   */
  private int alpha = 255;

  public TextIconDrawable(Context context, String text, String fontPath) {
    this.context = context;
    this.text = text;

    paint = new TextPaint();
    paint.setTypeface(TypefaceCache.loadTypeface(context, fontPath));
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setUnderlineText(false);
    paint.setColor(Color.BLACK);
    paint.setAntiAlias(true);
  }

  public TextIconDrawable setSizeDp(int dp) {
    return setSize(Utils.convertDpToPx(context, dp));
  }

  public TextIconDrawable setSize(int size) {
    this.size = size;
    setBounds(0, 0, size, size);
    invalidateSelf();
    return this;
  }

  public TextIconDrawable setColorRes(int res) {
    paint.setColor(context.getResources().getColor(res));
    invalidateSelf();
    return this;
  }

  @Override
  public int getIntrinsicHeight() {
    return size;
  }

  @Override
  public int getIntrinsicWidth() {
    return size;
  }

  @Override
  public void draw(Canvas canvas) {
    // Text size follows the bounds height on every draw, so the glyph scales with whatever bounds
    // the host sets.
    paint.setTextSize(getBounds().height());
    Rect r = new Rect();
    // Measures characters 0 to 1, so text must hold at least one character.
    paint.getTextBounds(text, 0, 1, r);
    // Vertically centre the first glyph's bounds inside the drawable
    float y = (getBounds().height() - r.height()) / 2.0F + r.height() - r.bottom;

    // With center alignment, x at half the width centres the text horizontally.
    canvas.drawText(text, getBounds().width() / (float) 2.0, y, paint);
  }

  @Override
  public boolean isStateful() {
    return true;
  }

  @Override
  public boolean setState(int[] state) {
    int oldAlpha = paint.getAlpha();
    // Any state that is not enabled halves the stored alpha, so 255 becomes 127; returning whether
    // it changed tells the host to redraw.
    int newAlpha = Utils.isEnabled(state) ? alpha : alpha / 2;
    paint.setAlpha(newAlpha);
    return oldAlpha != newAlpha;
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  public void clearColorFilter() {
    paint.setColorFilter(null);
  }

  @Override
  public int getOpacity() {
    return alpha;
  }
}
