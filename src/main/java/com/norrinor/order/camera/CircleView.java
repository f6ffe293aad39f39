/*
 * RelativeLayout that paints a filled dark-grey circle behind its children. The circle is centred,
 * its diameter equals the view's width, and the view's own background is set to transparent on
 * every draw.
 */
package com.norrinor.order.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class CircleView extends RelativeLayout
{
    private int   radius;
    private int   fillColor = Color.parseColor("#222222");
    private Paint paint     = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // A ViewGroup skips onDraw unless told it draws.
        setWillNotDraw(false);
    }

    private void initPaint()
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        setBackgroundColor(Color.TRANSPARENT);
        // The radius comes from the width alone, so a view that is not square still gets a
        // width-sized circle.
        radius = getWidth() / 2;
        initPaint();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }
}
