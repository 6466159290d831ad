/*
 * Draws a media seek bar with a tick at the start of the track and one at each content entry's
 * seek time. It redraws on the bar's normal onDraw. Entries come from setTickMarkCount, and the
 * tick drawable comes from the layout attributes. The bar's max is taken as milliseconds and
 * converted to seconds, while seek times are parsed from strings as seconds.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.rentalio.bookreader.views.audiobook.model.Content;
import com.rentalio.epubreader.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomMediaSeekbar extends AppCompatSeekBar {


    private  Drawable mTickMark;
    private int mTickMarkCount;
    private List<Content> mContentList;
    public CustomMediaSeekbar(Context context) {
        // Unlike the single-argument form in the audio book bar, this chains through the
        // attribute-reading constructor, so the tick drawable is still loaded.
        this(context, null);
    }

    public CustomMediaSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public CustomMediaSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);

    }



    private void applyAttributes(AttributeSet attributeSet, int defStyle) {
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CustomMediaSeekBar, defStyle, 0);
        try {
            mTickMark = a.getDrawable(R.styleable.CustomMediaSeekBar_mediatickMarkFixed);
        } finally {
            a.recycle();
        }
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTickMarks(canvas);
    }

    /**
     * Only stores the list reference; redraw happens on the next onDraw, which is synchronized
     * with this setter.
     */
    public synchronized void setTickMarkCount(List<Content> contentList) {
        mContentList = contentList;
    }


    public int getThumbOffset() {
        return super.getThumbOffset();
    }


    protected void drawTickMarks(Canvas canvas) {
        if (mTickMark != null && mContentList != null) {
            final int count = mContentList.size();;
            // toSeconds truncates, so max 119999 ms gives 119 s.
            final long maxTime = TimeUnit.MILLISECONDS.toSeconds(getMax());
            // At least two entries are required; a single entry draws no ticks.
            if (count > 1) {
                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                final int halfw = getThumb().getIntrinsicWidth()/2;
                final int halfTickW = w >= 0 ? w / 2 : 1;
                final int halfh = h >= 0 ? h / 2 : 1;
                mTickMark.setBounds(-halfTickW, -halfh, halfTickW, halfh);
                // Example: a usable track of 980 px with max 120000 ms gives 120 s, so about 8.17
                // px per second, and an entry with seek time "30" lands 245 px from the origin.
                float spaceBetweenTicks =   (float) (getWidth() - getPaddingLeft() - getPaddingRight() + getThumbOffset()*2-halfw*2) / (float)(maxTime);
                final int saveCount = canvas.save();
                canvas.translate(getPaddingLeft() - getThumbOffset()+halfw, getHeight() / 2);

                // Index 0 marks the origin, and index k marks entry k-1. The translations add up
                // to each entry's absolute seek time, and the final index has dx 0.
                for (int tickPosition = 0; tickPosition <= count ; tickPosition++) {
                    float dx = 0;
                    if(mContentList != null && mContentList.size() > tickPosition) {
                        float floatVal =  tickPosition == 0 ? 0: Float.parseFloat(mContentList.get(tickPosition-1).getSeekTime());
                        dx = spaceBetweenTicks * ((Float.parseFloat(mContentList.get(tickPosition).getSeekTime()))-floatVal);
                    }
                    // A tick is left out when the loop index equals the bar's current progress
                    // value.
                    if(tickPosition != getProgress()){
                        mTickMark.draw(canvas);
                    }
                    canvas.translate(dx, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

}
