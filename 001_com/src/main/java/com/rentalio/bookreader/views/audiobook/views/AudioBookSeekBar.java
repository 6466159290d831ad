/*
 * Draws a seek bar whose track carries a tick at each bookmark time, plus a separate tick at the
 * start of the track. After the normal seek bar drawing, onDraw paints the ticks. It uses the
 * bookmark list passed to setTickMarkCount and the two tick drawables read from the layout
 * attributes. Bookmark times are scaled against the bar's max, so both must use the same time unit
 * for the ticks to line up.
 */
package com.rentalio.bookreader.views.audiobook.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.epubreader.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioBookSeekBar  extends AppCompatSeekBar {


    /**
     * Tick drawn at each bookmark position; zeroTick is drawn only once, at the origin of the
     * track.
     */
    private  Drawable mTickMark;
    private Drawable zeroTick;
    private int mTickMarkCount;
    /**
     * Held by reference, not copied; null or empty means no ticks are drawn.
     */
    private List<BookMarkVO> mContentList;

    /**
     * This path skips applyAttributes, so both drawables stay null and this bar draws no ticks.
     */
    public AudioBookSeekBar(Context context) {
        super(context, null);
    }

    public AudioBookSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public AudioBookSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);

    }



    private void applyAttributes(AttributeSet attributeSet, int defStyle) {
        Context context = getContext();
        // Looks up attributes from the CustomAudioSeekBar styleable; a missing attribute gives a
        // null drawable, which drawTickMarks tolerates.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CustomAudioSeekBar, defStyle, 0);
        try {
            mTickMark = a.getDrawable(R.styleable.CustomAudioSeekBar_mediaticksMarkFixed);
            zeroTick = a.getDrawable(R.styleable.CustomAudioSeekBar_mediaautotickMarkFixed);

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
     * Only stores the list; it does not call invalidate, so new ticks show on the next draw pass.
     * It is synchronized with onDraw so the list is not swapped mid-draw.
     */
    public synchronized void setTickMarkCount(List<BookMarkVO> contentList) {
        mContentList = contentList;
    }


    public int getThumbOffset() {
        return super.getThumbOffset();
    }


    protected void drawTickMarks(Canvas canvas) {
        if (mTickMark != null && mContentList != null && !mContentList.isEmpty()) {
            final int count = mContentList.size();;
            // bookmark times are in seconds, scaled to milliseconds like the max below
            final long maxTime = getMax()*1000;
            final long progress = TimeUnit.MILLISECONDS.toSeconds(getMax());
            if (count >= 1) {
                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                final int halfw = getThumb().getIntrinsicWidth()/2;
                // getIntrinsicWidth returns -1 for drawables with no intrinsic size, so a
                // half-size of 1 keeps the bounds non-empty.
                final int halfTickW = w >= 0 ? w / 2 : 1;
                final int halfh = h >= 0 ? h / 2 : 1;
                // Bounds are centred on (0,0), so each draw lands centred on the canvas's current
                // translated point.
                mTickMark.setBounds(-halfTickW, -halfh, halfTickW, halfh);
                // zeroTick may be null when a layout sets only the normal tick attribute.
                if (zeroTick != null) {
                    zeroTick.setBounds(-halfTickW, -halfh, halfTickW, halfh);
                }
                // Pixels per time unit across the usable track. Example: width 1000, no padding or
                // thumb offset, thumb 20 wide gives 980 px; max 100 gives maxTime 100000; a
                // bookmark at 50 s (50000) then sits 490 px from the origin.
                float spaceBetweenTicks =   (float) (getWidth() - getPaddingLeft() - getPaddingRight() + getThumbOffset()*2-halfw*2) / (float)(maxTime);
                final int saveCount = canvas.save();
                // Moves the origin to the thumb's centre at progress zero, halfway down the view,
                // so tick x-offsets match thumb positions.
                canvas.translate(getPaddingLeft() - getThumbOffset()+halfw, getHeight() / 2);

                // Runs count+1 times. Index 0 draws zeroTick at the origin, and index k draws
                // mTickMark at bookmark k-1. Each step translates by the gap to the next bookmark,
                // and the gaps add up so every tick lands at its own absolute time, whatever the
                // list order. The last index has dx 0.
                for (int tickPosition = 0; tickPosition <= count ; tickPosition++) {
                    float dx = 0;


                    if(mContentList != null && mContentList.size() > tickPosition) {
                        float floatVal =  tickPosition == 0 ? 0: Float.parseFloat(String.valueOf(mContentList.get(tickPosition-1).getCurrentTime()*1000));
                        dx = spaceBetweenTicks * ((Float.parseFloat(String.valueOf(mContentList.get(tickPosition).getCurrentTime()*1000)))-floatVal);
                    }

                    if(tickPosition == 0){
                            if (zeroTick != null) {
                                zeroTick.draw(canvas);
                            }
                    }else{
                        mTickMark.draw(canvas);
                    }
                   canvas.translate(dx, 0);
                }


                // Undoes every translation so the canvas state is as it was before the ticks.
                canvas.restoreToCount(saveCount);
            }
        }
    }

}
