/*
 * Draws a centred row of lines, one per pager page. The pager is the only state: each draw reads
 * the page count and the current item from it, and a page change only triggers a redraw.
 */
package com.pelbevex.video.profilemaker.pagerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One short line a page, centred, the current page's line opaque; it follows the pager.
 */
public class LinePageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGap;
    private ViewPager mViewPager;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp times density: at density 2 a line is 24 px long, gaps are 8 px and the
        // stroke is 6 px.
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGap = 4 * density;
        mPaint.setStrokeWidth(3 * density);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // Draws once right away, because no page change fires until the user swipes.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or an adapter there is nothing to count, so nothing is drawn.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Centres the row, whose width is count lines plus count − 1 gaps. Three pages at density
        // 1 take 36 + 8 = 44 px, so in a 100 px view the first line starts at 28.
        float left = (getWidth() - count * mLineWidth - (count - 1) * mGap) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The current page is opaque white; the others are white with a low alpha of 0x66.
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x66FFFFFF);
            float x = left + i * (mLineWidth + mGap);
            canvas.drawLine(x, y, x + mLineWidth, y, mPaint);
        }
    }
}
