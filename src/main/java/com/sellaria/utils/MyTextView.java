/*
 * Custom-drawn round home button that paints its own glow or shadow disk, a core disk and the
 * fixed label 首页 over whatever TextView draws. onTouchEvent sets isTouch on press or move, clears
 * it on release, cancel or outside, and asks for a redraw. onDraw picks the colors and the outer
 * effect from that flag.
 */
package com.sellaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sellaria.bbc.R;

public class MyTextView extends TextView {
	/**
	 * Decides every pressed-versus-idle choice in onDraw.
	 */
	private boolean isTouch = false;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The custom shapes are drawn after the TextView's own content, so they sit on top of any
		// text set on the view.
		super.onDraw(canvas);
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		int canvasWidth = this.getWidth();
		int canvasHeight = this.getHeight();
		// Center of the view, used by every circle and the gradient; for a 200 by 100 view, x is
		// 100 and y is 50.
		float x = (float) canvasWidth / 2;
		float y = (float) canvasHeight / 2;
		if (this.isTouch) {

			// Pressed: a black glow fades to transparent over the out_home_bg radius across the
			// whole view rectangle, and CLAMP keeps pixels beyond that radius transparent.
			RadialGradient radialGradient = new RadialGradient(x, y,
					getResources().getDimensionPixelOffset(
							R.dimen.out_home_bg), Color.BLACK, Color.TRANSPARENT,
					Shader.TileMode.CLAMP);
			paint.setShader(radialGradient);
			canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);
		} else

		{
			// 建立画笔对象
			Paint diskPaint = new Paint();
			// 防止锯齿
			diskPaint.setAntiAlias(true);
			// 设置画笔风格
			diskPaint.setStyle(Paint.Style.FILL);
			diskPaint.setColor(Color.BLACK);
			// Idle: a faint black disk with alpha 30 of 255 and radius in_home_bg2.
			diskPaint.setAlpha(30);
			canvas.drawCircle(x, y,getResources().getDimensionPixelOffset(
					R.dimen.in_home_bg2), diskPaint);
		}
		// 建立画笔对象
		Paint corePaint = new Paint();
		// 防止锯齿
		corePaint.setAntiAlias(true);

		// 设置画笔风格
		corePaint.setStyle(Paint.Style.FILL);

		// The core disk switches between white and gray with the press state, and the text color
		// inverts with it.
		corePaint.setColor(this.isTouch ? Color.WHITE : Color.GRAY);
		// 实心圆
		canvas.drawCircle(x, y,
				getResources().getDimensionPixelOffset(R.dimen.in_home_bg),
				corePaint);

		int textSize = getResources().getDimensionPixelOffset(R.dimen.home_but_size);
		Paint textPaint = new Paint();
		textPaint.setColor(this.isTouch ? Color.BLACK : Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		// The text starts one text size left of center, with its baseline half a size below center
		// using integer division; size 40 at center (100, 50) draws at (60, 70).
		canvas.drawText("首页", x - textSize, y + textSize / 2, textPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			this.isTouch = true;
			// postInvalidate queues a redraw so onDraw sees the new flag.
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			this.isTouch = false;
			postInvalidate();
			break;
		}
		// Only UP, CANCEL or OUTSIDE clear the pressed look, so the view consumes every event,
		// clickable or not, and MOVE and UP follow the press.
		super.onTouchEvent(event);
		return true;
	}

}
