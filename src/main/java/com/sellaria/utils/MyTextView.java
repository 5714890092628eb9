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

/**
 * Paints a round button over the text. When pressed: a dark radial glow, a white core and a black
 * label. When idle: a faint black disk, a grey core and a white label.
 */
public class MyTextView extends TextView {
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
		super.onDraw(canvas);
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		int canvasWidth = this.getWidth();
		int canvasHeight = this.getHeight();
		float x = (float) canvasWidth / 2;
		float y = (float) canvasHeight / 2;
		if (this.isTouch) {

			RadialGradient radialGradient = new RadialGradient(x, y,
					getResources().getDimensionPixelOffset(
							R.dimen.out_home_bg), Color.BLACK, Color.TRANSPARENT,
					Shader.TileMode.CLAMP);
			paint.setShader(radialGradient);
			canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);
		} else

		{
			// 建立画笔对象
			Paint mCirclePaint2 = new Paint();
			// 防止锯齿
			mCirclePaint2.setAntiAlias(true);
			// 设置画笔风格
			mCirclePaint2.setStyle(Paint.Style.FILL);
			mCirclePaint2.setColor(Color.BLACK);
			// Alpha 30 of 255 is about 12% opacity.
			mCirclePaint2.setAlpha(30);
			canvas.drawCircle(x, y,getResources().getDimensionPixelOffset(
					R.dimen.in_home_bg2), mCirclePaint2);
		}
		// 建立画笔对象
		Paint mCirclePaint1 = new Paint();
		// 防止锯齿
		mCirclePaint1.setAntiAlias(true);

		// 设置画笔风格
		mCirclePaint1.setStyle(Paint.Style.FILL);

		mCirclePaint1.setColor(this.isTouch ? Color.WHITE : Color.GRAY);
		// 实心圆
		canvas.drawCircle(x, y,
				getResources().getDimensionPixelOffset(R.dimen.in_home_bg),
				mCirclePaint1);

		int mTwo = 0, mTemp = 0;
		String d1;
		d1 = "首页";
		mTwo = getResources().getDimensionPixelOffset(R.dimen.home_but_size);
		Paint mCirclePaint3 = new Paint();
		mCirclePaint3.setColor(this.isTouch ? Color.BLACK : Color.WHITE);
		mCirclePaint3.setTextSize(mTwo);
		mCirclePaint3.setAntiAlias(true);
		mTemp = mTwo / 2;
		// The text starts one text size left of centre, with its baseline half a text size below,
		// which centres a two-character label. With size 20 and centre (50,50) it starts at x=30
		// on baseline y=60.
		canvas.drawText(d1, x - mTwo, y + mTemp, mCirclePaint3);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			this.isTouch = true;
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
