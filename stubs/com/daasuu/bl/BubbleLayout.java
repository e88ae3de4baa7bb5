// Stand-in for com.daasuu:BubbleLayout, which no registry here serves: a FrameLayout that draws its
// bubble, a dark rounded box with an arrow under its middle, and keeps its children inside it.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The arrow size, colour and bottom-centre position are fixed, and attrs is used only for
        // the FrameLayout, unlike the library, which reads its own bubble attributes.
        arrow = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(0xE0323232);
        setWillNotDraw(false);
        int padding = (int) (2 * arrow);
        setPadding(padding, padding, padding, padding + (int) arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight() - arrow;
        path.reset();
        path.addRoundRect(new RectF(0, 0, width, height), arrow, arrow, Path.Direction.CW);
        path.moveTo(width / 2 - arrow, height);
        path.lineTo(width / 2, height + arrow);
        path.lineTo(width / 2 + arrow, height);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
