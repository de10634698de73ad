/*
 * Seek bar that can overlay a spinning buffer drawable on its thumb. setBuffer sets the buffering
 * flag and starts a 300 ms scale animation from the current scale toward 1 or 0. onDraw then draws
 * the drawable as a square as tall as the view, centered on the thumb and rotated and scaled by
 * the two animator-driven fields. The rotation animator is started from the draw path while
 * buffering or scaling and cancelled once neither holds. Both animators are dropped on detach, and
 * the rotation one is rebuilt on attach.
 */
package com.tu.widget.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tu.ResourceIds;

public class BufferSeekBar extends AppCompatSeekBar {


    private ValueAnimator rotateAnimator;
    private int thumbSize;
    private Drawable bufferDrawable;
    private Paint paint;

    /**
     * Angle in degrees, driven from 0 to 359 by rotateAnimator and reset to 0 when that animator
     * is cancelled.
     */
    private float rotation = 0;

    public boolean buffering = false;
    private ValueAnimator scaleAnimator;
    /**
     * True from the start of a scale animation until it ends or is cancelled; this keeps the
     * drawable visible while it shrinks after buffering turns off.
     */
    private boolean scaling = false;
    private float scale = 0;

    public BufferSeekBar(Context context) {
        super(context);
        initAttributes(null);
    }

    public BufferSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BufferSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initRotateAnimator() {
        // One full linear turn per second, restarting forever until cancelled.
        rotateAnimator = ValueAnimator.ofFloat(0, 359);
        rotateAnimator.setDuration(1000);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rotation = 0;
            }
        });
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void animateScale(float toValue) {
        // A running scale animation is cancelled so two animators don't compete for scale;
        // cancelling runs its end listener, which clears scaling until it is set again below.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        // Starting from the current scale lets a toggle reverse smoothly mid-animation, e.g.
        // turning off at scale 0.6 shrinks from 0.6 to 0.
        scaleAnimator = ValueAnimator.ofFloat(scale, toValue);
        scaleAnimator.setDuration(300);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scaling = false;
            }
        });

        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.start();
        scaling = true;
    }

    private void drawBuffer(Canvas canvas) {
        if (buffering || scaling) {
            int count = canvas.save();
            // Thumb center minus half the square gives the left edge, clamped at 0 so a thumb at
            // the start keeps the square in view; padding is added because the thumb bounds
            // exclude it.
            int left = (getThumb().getBounds().right + getThumb().getBounds().left) / 2 - thumbSize / 2;
            left = (left < 0 ? 0 : left) + getPaddingLeft();
            canvas.rotate(rotation, thumbSize / 2 + left, getHeight() / 2);
            canvas.scale(scale, scale, thumbSize / 2 + left, getHeight() / 2);
            if (bufferDrawable != null) {
                bufferDrawable.setBounds(left, 0, thumbSize + left, thumbSize);
                bufferDrawable.draw(canvas);
            }
            canvas.restoreToCount(count);
            // The spinner is started lazily from drawing, so it runs only while the drawable is
            // shown.
            if (rotateAnimator != null && !rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        } else {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
        }
    }

    private void initAttributes(AttributeSet attrs) {
        // Without attributes no drawable is set, so drawBuffer draws nothing while the animators
        // still run.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.BufferSeekBar);
            bufferDrawable = array.getDrawable(0);
            array.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        initRotateAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateAnimator == null) {
            initRotateAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBuffer(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The buffer square is as wide as the view is tall.
        thumbSize = getHeight();
    }

    public void setBuffer(boolean b) {
        animateScale(b ? 1 : 0);
        buffering = b;
    }
}
