/*
 * Custom view that draws one anti-aliased filled circle, centered in its padded content area, in a
 * settable color that defaults to white.
 */
package com.bririzo.cardmaker.Security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleView_Wallet extends View {

    public Paint mPaint;
    public int color;

    public CircleView_Wallet(Context context) {
        super(context);
        color = Color.WHITE;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: width 100, padding left 10 and right 30 gives xc 30 and xPos 40; height 60 with
        // no padding gives yc 30, so the radius is 30.
        double xc = (double) (getWidth() - getPaddingLeft() - getPaddingRight()) * 0.5;
        double yc = (double) (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5;

        double xPos = getPaddingLeft() + xc;
        double yPos = getPaddingTop() + yc;

        double radius = Math.min(xc, yc);

        mPaint.setColor(color);

        canvas.drawCircle((int)xPos, (int)yPos, (int) radius, mPaint);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // invalidate() schedules onDraw, so a new color shows without other calls.
        this.color = color;
        invalidate();
    }
}
