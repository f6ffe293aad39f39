/*
 * Round shutter button drawn as a white ring around a white disc. A press shrinks the disc step by
 * step, and lifting the finger restores it and reports a capture to the listener. While locked,
 * the button swallows every touch without reacting.
 */
package com.norrinor.order.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class TouchButton extends View
{
    private int           inRadius;
    private int           outRadius;

    private int           strokeColor  = Color.WHITE;
    private int           fillColor    = Color.WHITE;

    private int           strokeWidth  = 5;
    private int           inoutSpace   = 8;
    /**
     * Pixels taken off the inner disc during a press. It grows up to outRadius / 5 and resets to 0
     * on release or cancel.
     */
    private int           scaleSpace   = 0;

    private boolean       isTouch      = false;
    private boolean       isLocked     = false;
    private Paint         paint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCaptureListener listener;


    public TouchButton(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // While locked, events are consumed and ignored, so a second press cannot fire onCapture.
        if (isLocked)
            return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            isTouch = true;
            scaling();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            isTouch = false;
            scaleSpace = 0;
            invalidate();
            // A capture fires wherever the finger is lifted, even outside the button.
            if (null != listener)
                listener.onCapture();
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // A parent took the gesture: the press ends without a capture.
            isTouch = false;
            scaleSpace = 0;
            invalidate();
        }
        return true;
    }

    public void setLockState(boolean lockState)
    {
        this.isLocked = lockState;
    }

    private void initOutCirclePaint()
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
    }


    private void initInCirclePaint()
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
    }

    public void setOnCaptureListener(OnCaptureListener listener)
    {
        this.listener = listener;
    }

    interface OnCaptureListener
    {
        void onCapture();
    }

    /**
     * Every 2 ms, the disc shrinks by one pixel and the next step is scheduled. Both isTouch
     * checks end the chain once the finger is up. A width of 200 gives outRadius 95, so the disc's
     * radius shrinks from 87 to 68.
     */
    private void scaling()
    {
        if (!isTouch)
            return;
        postDelayed(() ->
                    {
                            if (!isTouch)
                                return;
                            if (scaleSpace < outRadius / 5)
                            {
                                scaleSpace++;
                                invalidate();
                                scaling();
                            }
                    }, 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Sizes come from the current width on each draw, so outRadius is 0 before the first draw,
        // and a press then does not animate.
        outRadius = getWidth() / 2 - strokeWidth;
        inRadius = outRadius - inoutSpace - scaleSpace;
        initOutCirclePaint();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outRadius, paint);

        initInCirclePaint();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, inRadius, paint);
    }
}
