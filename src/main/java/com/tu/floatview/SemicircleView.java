/*
 * Draws a filled upper half circle centred on the middle of its bottom edge, with an optional icon
 * child centred on top. The arc rectangle is recomputed from the measured size on every layout and
 * size change. The fill colour switches between the default and selected colours whenever
 * setSelected is called; until the first such call the paint keeps the colour set in init.
 */
package com.tu.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 在底部绘制半圆背景的布局，中间可放置一个图标
 */
public class SemicircleView extends RelativeLayout {

	private int width;
	private int height;
	private int radius;
	/** 半圆的绘制范围矩形 */
	private RectF arcBounds;
	private Paint paint;
	private ImageView centerIcon;
	private int defaultColor = 0x88000000;
	private int selectedColor = 0x88000000;
	private Context context;

	public SemicircleView(Context context) {
		super(context);
		this.init(context);
	}

    /**
     * 更新半圆的绘制范围
     */
	private void updateArcBounds() {
		width = this.getMeasuredWidth();// 定义宽高
		height = this.getMeasuredHeight();
		// Example: measured 200 by 150 gives radius 100 and bounds from (0, 50) to (200, 250). The
		// lower half of that circle lies below the view, and a view shorter than the radius cuts
		// off the top of the arc.
		radius = width / 2;
		/** 以底边中点为圆心，半径为宽度的一半 */
		arcBounds = new RectF(width / 2 - radius, height - radius, width / 2
				+ radius, height + radius);
	}

	private void init(Context context) {
		this.context = context;
		// 设置这个Flag可以onDraw方法得以执行
		this.setWillNotDraw(false);
		// 这个画笔对象主要是绘画半圆的背景
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x22ff0000);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置中间的图标
	 */
	public void setCenterIcon(int resId, int width, int height) {
		// The icon and its size are fixed on the first call; later calls only swap the image and
		// ignore width and height.
		if (null == centerIcon) {
			centerIcon = new ImageView(context);
			LayoutParams params = new LayoutParams(width, height);
			params.addRule(CENTER_IN_PARENT);
			this.addView(centerIcon, params);
		}
		centerIcon.setImageResource(resId);
	}

	/**
	 * 获取默认颜色
	 */
	public int getDefaultColor() {
		return defaultColor;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 从0度开始逆时针扫过180度，绘制上半圆
		canvas.drawArc(arcBounds, 0, -180, true, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArcBounds();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateArcBounds();
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	@Override
	public void setSelected(boolean selected) {
		// The paint colour is changed before super.setSelected so that any redraw it triggers uses
		// the new colour.
		if (selected) {
			paint.setColor(selectedColor);
		} else {
			paint.setColor(defaultColor);
		}
		super.setSelected(selected);
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}
}
