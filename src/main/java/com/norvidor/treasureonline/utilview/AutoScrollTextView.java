/*
 * While scrolling is on, draws its text itself, shifting it STEP pixels left per frame from the
 * right edge until it has fully left, then starting over. Each onDraw calls invalidate, so the
 * frame loop keeps running while the view is drawn; until startScroll the normal TextView drawing
 * is used.
 */
package com.norvidor.treasureonline.utilview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯：startScroll 之后，文字从右边进入，向左移出，然后重新开始。
 */
public class AutoScrollTextView extends TextView {
    /** 每帧移动的像素 */
    private static final float STEP = 2f;
    private float screenWidth;
    private float offset = 0f;
    private boolean scrolling = false;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 记下屏幕宽度，控件还没有宽度时用它作滚动宽度。
     */
    @SuppressWarnings("deprecation")
    public void init(WindowManager windowManager) {
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        offset = 0f;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        String text = getText().toString();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float textWidth = paint.measureText(text);
        // Before layout gives a width, the screen width from init stands in; without init it is 0.
        float width = getWidth() > 0 ? getWidth() : screenWidth;
        // Restarts once the text has gone past: at width 360 and text width 100, an offset above
        // 460 puts the text's right end left of 0.
        if (offset > width + textWidth) {
            offset = 0f;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, width - offset, y, paint);
        offset += STEP;
        invalidate();
    }
}
