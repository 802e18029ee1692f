// Stand-in for zxing-android-embedded's ViewfinderView: a tinted mask around the scan square and a laser line.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public int maskColor = 0x60000000;
    public boolean laserVisibility;
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    public void setLaserVisibility(boolean visible) {
        laserVisibility = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The square is fixed at two thirds of the smaller side and centered, while the library
        // takes it from the camera preview.
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2, top = (h - side) / 2;
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + side, w, h, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, w, top + side, paint);
        if (laserVisibility) {
            paint.setColor(Color.RED);
            canvas.drawRect(left, top + side / 2 - 1, left + side, top + side / 2 + 1, paint);
        }
    }
}
