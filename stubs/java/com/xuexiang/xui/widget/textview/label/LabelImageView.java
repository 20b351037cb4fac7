package com.xuexiang.xui.widget.textview.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for XUI's LabelImageView: an image with an optional text label in a band along its top.
 */
public class LabelImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLabelVisual;
    private String mLabelText = "";

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelVisual(boolean visual) {
        mLabelVisual = visual;
        invalidate();
    }

    public void setLabelText(String text) {
        mLabelText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // XUI draws the label as a slanted strip across a chosen corner; this stub draws a flat
        // band along the top.
        if (mLabelVisual) {
            float h = mPaint.getTextSize() * 1.5f;
            mPaint.setColor(Color.RED);
            canvas.drawRect(0, 0, getWidth(), h, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mLabelText, getWidth() / 2f, h * 0.8f, mPaint);
        }
    }
}
