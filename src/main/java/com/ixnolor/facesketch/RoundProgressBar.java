package com.ixnolor.facesketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress of a download: over a grey ring, an arc covers the share of the circle done.
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * progress runs from 0 to 100.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float ring = size / 10;
		paint.setStrokeWidth(ring);
		oval.set((getWidth() - size) / 2 + ring, (getHeight() - size) / 2 + ring,
				(getWidth() + size) / 2 - ring, (getHeight() + size) / 2 - ring);
		paint.setColor(Color.DKGRAY);
		canvas.drawOval(oval, paint);
		paint.setColor(Color.WHITE);
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
