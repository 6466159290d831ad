/* Stand-in for the ViewPagerIndicator library's CirclePageIndicator: the served AAR is built on the
 * android.support ViewPager, which this androidx code cannot hand it. Called members only: one dot a
 * page of the pager, the current page's dot filled. */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 3;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.GRAY);
        // Colours are fixed here, while the library reads them and other styling from attributes.
        currentPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The filled dot only moves when a page is selected, while the library's dot
                // follows the scroll offset unless snap is set.
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dots sit four radii apart here, while the library spaces them three radii apart.
        float step = 4 * radius;
        float x = (getWidth() - (count - 1) * step) / 2f;
        float y = getPaddingTop() + radius;
        for (int page = 0; page < count; page++) {
            canvas.drawCircle(x + page * step, y,
                    radius, page == viewPager.getCurrentItem() ? currentPaint : pagePaint);
        }
    }
}
