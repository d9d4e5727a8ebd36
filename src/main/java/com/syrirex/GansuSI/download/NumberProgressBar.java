/*
 * Horizontal progress bar that draws a thick filled segment, then the integer percentage, then a
 * thin line for the remainder. setMax and setProgress only store a value and invalidate, and
 * onDraw recomputes all geometry from the current size on each pass. The height follows the text
 * size, and the width follows the parent.
 */
package com.syrirex.GansuSI.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage drawn after the reached part.
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = Color.rgb(0x3F, 0x8C, 0xE8);
    private static final int UNREACHED_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    /**
     * The maximum must stay non-zero, because onDraw divides by it.
     */
    private int mMax = 100;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Screen density converts dp to pixels, so the text is 12dp on any screen.
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDp);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 1.5 times the text size plus vertical padding, for example 18dp of content
        // for 12dp text, and a parent's exact size overrides it.
        int height = (int) (mPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The multiply is done in long before dividing, so a large progress can't overflow int.
        // For example, progress 37 of max 200 gives 3700 / 200 = 18, shown as 18%.
        String text = (int) ((long) mProgress * 100 / mMax) + "%";
        float gap = 4 * mDp;
        float textWidth = mPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // 已完成部分、百分比文字、未完成部分
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * mProgress / mMax;
        mPaint.setColor(REACHED_COLOR);
        canvas.drawRect(left, cy - 1.5f * mDp, reachedEnd, cy + 1.5f * mDp, mPaint);
        // Subtracting half of descent plus ascent (ascent is negative) puts the text's vertical
        // middle on cy.
        canvas.drawText(text, reachedEnd + gap, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(UNREACHED_COLOR);
        // The thin remainder line starts after the label and its trailing gap.
        canvas.drawRect(reachedEnd + textWidth + 2 * gap, cy - 0.75f * mDp, right, cy + 0.75f * mDp, mPaint);
    }
}
