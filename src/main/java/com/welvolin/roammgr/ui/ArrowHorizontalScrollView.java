/*
 * Horizontal scroll view that draws optional left and right arrow bitmaps, taken from custom XML
 * attributes, while more content lies beyond that edge. The constructors that receive attributes
 * load the bitmaps and widen the side padding to fit them. Fading edges are switched on so that
 * their edge strengths can tell onDraw which arrows to show.
 */
package com.welvolin.roammgr.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.welvolin.roammgr.R;

public class ArrowHorizontalScrollView extends HorizontalScrollView {

    private Paint mPaint = new Paint();
    private Bitmap leftArrowBitmap;
    private Bitmap rightArrowBitmap;

    /**
     * Built from code without attributes, so no arrows are loaded and onDraw draws only the scroll
     * content.
     */
    public ArrowHorizontalScrollView(Context context) {
        super(context);
    }

    public ArrowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadRes(context, attrs);
    }

    public ArrowHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        loadRes(context, attrs);
    }

    private void loadRes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArrowHorizontalScrollView);

        // -99 marks an attribute that was not set; a side left unset gets no bitmap and no change
        // to its padding.
        int left_id = ta.getResourceId(R.styleable.ArrowHorizontalScrollView_left_arrow, -99);
        int right_id = ta.getResourceId(R.styleable.ArrowHorizontalScrollView_right_arrow, -99);

        if (left_id != -99) {
            leftArrowBitmap = BitmapFactory.decodeResource(getResources(), left_id);
            // Padding is one pixel less than the bitmap width, e.g. a 20 px wide arrow gives 19 px
            // of left padding.
            int offset = leftArrowBitmap.getWidth() - 1;
            // Reuses the current top, right and bottom padding so that only the left side changes.
            setPadding(offset, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }

        if (right_id != -99) {
            rightArrowBitmap = BitmapFactory.decodeResource(getResources(), right_id);
            int offset = rightArrowBitmap.getWidth() - 1;
            setPadding(getPaddingLeft(), getPaddingTop(), offset, getPaddingBottom());
        }

        // Recycled after both reads; the TypedArray must not be used after this call.
        ta.recycle();

        // fading edge strength is used to decide when to draw the arrows
        if (!isHorizontalFadingEdgeEnabled()) {
            setHorizontalFadingEdgeEnabled(true);
            // A one-pixel fade keeps the visible effect tiny while the edge strengths still turn
            // non-zero whenever content can scroll toward that side.
            setFadingEdgeLength(1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(0xFF8BBF1E);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Drawing coordinates are in content space, so adding scrollX keeps the arrows fixed on
        // screen while the content moves.
        int scrollX = this.getScrollX();
        int height = this.getHeight();
        int width = this.getWidth();

        if (getLeftFadingEdgeStrength() != 0f && leftArrowBitmap != null) {
            // Centred vertically, e.g. a height of 60 and a bitmap height of 20 put the top at 20.
            canvas.drawBitmap(leftArrowBitmap, scrollX + 1, (height - leftArrowBitmap.getHeight()) / 2, mPaint);
        }

        if (getRightFadingEdgeStrength() > 0f && rightArrowBitmap != null) {
            // x = scrollX + 1 + width - bitmap width, e.g. scrollX 100, width 300 and a bitmap 20
            // wide give 381.
            canvas.drawBitmap(rightArrowBitmap, scrollX + 1 + width - rightArrowBitmap.getWidth(),
                (height - rightArrowBitmap.getHeight()) / 2, mPaint);
        }

        // The arrows are drawn before the superclass and the child content, so the content drawn
        // afterwards can cover them.
        super.onDraw(canvas);
    }
}
