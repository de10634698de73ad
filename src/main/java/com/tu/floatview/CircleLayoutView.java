/*
 * A FrameLayout that draws its children into an offscreen layer and then erases the four corner
 * regions with a DST_OUT paint, giving rounded corners. setRadius sets the size of all four
 * corners at once. dispatchDraw sends all child drawing through drawWithCorners. onSizeChanged and
 * onLayout recompute a centered circle path and a ring radius from the measured size.
 */
package com.tu.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleLayoutView extends FrameLayout {

  private Paint fillPaint;

  private Paint clearPaint;

  private Path path;

  /**
   * The last value given to setRadius; drawing reads the four per-corner fields below instead.
   */
  private float radius = 0;

  private float topLeftRadius = 0;

  private float topRightRadius = 0;

  private float bottomLeftRadius = 0;

  private float bottomRightRadius = 0;

  /**
   * Half the measured height minus 15, updated by updatePath whenever the height is positive.
   */
  private float ringRadius = 0;

  /**
   * Zero means unset: updatePath then defaults it to half the height. Once it is non-zero it is
   * not recomputed on later size changes; if the height is still 0 at that point, it stays 0 and
   * is tried again on the next pass.
   */
  private float circleRadius = 0;

  public float getCircleRadius() {
    return circleRadius;
  }

  public void setCircleRadius(float circleRadius) {
    this.circleRadius = circleRadius;
  }

  /**
   * Uses integer division; for example, a measured height of 201 gives height / 2 = 100, so
   * ringRadius becomes 85 and a default circleRadius becomes 100.
   */
  private void updatePath() {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (height > 0) {
      ringRadius = height / 2 - 15;
    }
    if (circleRadius == 0) {
      circleRadius = height / 2;
    }
    path = new Path();
    path.addCircle(width / 2, height / 2, circleRadius, Path.Direction.CW);
    path.close();
  }

  private void initPaints(Context context) {
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    // A plain source-over paint, used to composite the offscreen layer back when it is restored.
    fillPaint.setXfermode(null);

    // Erases whatever it is drawn over; used to cut the rounded corners out of the layer
    clearPaint = new Paint();
    clearPaint.setColor(Color.WHITE);
    clearPaint.setAntiAlias(true);
    clearPaint.setStyle(Paint.Style.FILL);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }

  private void drawWithCorners(Canvas canvas) {
    // The offscreen layer makes DST_OUT erase only the children's pixels, not what lies under the
    // view; restore then composites the cut layer onto the canvas.
    canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), fillPaint,
        Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    // Children are drawn first, so the corner paths that follow have pixels to erase.
    super.dispatchDraw(canvas);
    drawTopLeftCorner(canvas);
    drawTopRightCorner(canvas);
    drawBottomRightCorner(canvas);
    drawBottomLeftCorner(canvas);
    canvas.restore();
  }

  /**
   * The path goes from (0, r) to the corner to (r, 0), then back along the quarter arc of the 2r
   * box from its top point to its left point. With r = 20, this erases the part of the 20 by 20
   * corner square that lies outside the circle.
   */
  private void drawTopLeftCorner(Canvas canvas) {
    if (topLeftRadius > 0) {
      int height = getHeight();

      Path trianglePath = new Path();
      trianglePath.moveTo(0, topLeftRadius);
      trianglePath.lineTo(0, 0);
      trianglePath.lineTo(topLeftRadius, 0);

      trianglePath.arcTo(new RectF(0, 0,
          2 * topLeftRadius,
          2 * topLeftRadius), -90, -90);

      trianglePath.close();

      canvas.drawPath(trianglePath, clearPaint);
    }
  }

  /**
   * Mirrors the top-left cut: the arc of the box from (width - 2r, 0) to (width, 2r) runs from its
   * right point (width, r) to its top point (width - r, 0).
   */
  private void drawTopRightCorner(Canvas canvas) {
    if (topRightRadius > 0) {
      int width = getWidth();

      Path trianglePath = new Path();
      trianglePath.moveTo(width - topRightRadius, 0);
      trianglePath.lineTo(width, 0);
      trianglePath.lineTo(width, topRightRadius);

      trianglePath.arcTo(new RectF(width - 2 * topRightRadius, 0,
          width,
          2 * topRightRadius), 0, -90);

      trianglePath.close();

      canvas.drawPath(trianglePath, clearPaint);
    }
  }

  /**
   * The arc of the bottom-left 2r box runs from its bottom point (r, height) at 90 degrees to its
   * left point (0, height - r) at 180 degrees.
   */
  private void drawBottomLeftCorner(Canvas canvas) {
    if (bottomLeftRadius > 0) {
      int heightt = getHeight();
      int width = getWidth();

      Path trianglePath = new Path();
      trianglePath.moveTo(0, heightt - bottomLeftRadius);
      trianglePath.lineTo(0, heightt);
      trianglePath.lineTo(bottomLeftRadius, heightt);

      trianglePath.arcTo(new RectF(0, heightt - 2 * bottomLeftRadius,
          2 * bottomLeftRadius,
          heightt), 90, 90);

      trianglePath.close();

      canvas.drawPath(trianglePath, clearPaint);

    }
  }

  /**
   * The arc of the bottom-right 2r box runs from its right point (width, height - r) at 0 degrees
   * to its bottom point (width - r, height) at 90 degrees.
   */
  private void drawBottomRightCorner(Canvas canvas) {
    if (bottomRightRadius > 0) {
      int height = getHeight();
      int width = getWidth();

      Path trianglePath = new Path();
      trianglePath.moveTo(width - bottomRightRadius, height);
      trianglePath.lineTo(width, height);
      trianglePath.lineTo(width, height - bottomRightRadius);

      trianglePath.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius,
          width,
          height), 0, 90);

      trianglePath.close();

      canvas.drawPath(trianglePath, clearPaint);
    }
  }

  public CircleLayoutView(Context context) {
    super(context);
    initPaints(context);
  }

  public CircleLayoutView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints(context);
  }

  public CircleLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public float getRadius() {
    return radius;
  }

  /**
   * All four corners take the same value, and a value of 0 or less turns off every cut, because
   * each corner method checks for a positive radius.
   */
  public void setRadius(float radius) {
    this.radius = radius;
    this.topLeftRadius = radius;
    this.topRightRadius = radius;
    this.bottomLeftRadius = radius;
    this.bottomRightRadius = radius;
    requestLayout();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Child drawing is sent through the layer so that the corner cuts apply to it.
    drawWithCorners(canvas);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // updatePath reads the measured width and height, which measurement has already set before
    // this callback runs.
    updatePath();
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    updatePath();
    super.onLayout(changed, left, top, right, bottom);
  }
}
