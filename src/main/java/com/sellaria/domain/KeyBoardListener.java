/*
 * Listens for layout passes on the first child of the activity's content frame. Whenever the
 * visible window frame's height differs from the last height applied, it sets that child's height
 * to it. init() must run after setContentView, because it reads child 0 of android.R.id.content.
 * Each init call on an instance registers one more listener.
 */
package com.sellaria.domain;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the page's input above the soft keyboard: the content is resized to the visible frame
 * whenever that frame changes.
 */
public class KeyBoardListener {
	private final Activity activity;
	private View mChildOfContent;
	/**
	 * Starts at 0, so the first layout pass with a non-zero visible frame applies its height.
	 */
	private int usableHeightPrevious;

	private KeyBoardListener(Activity activity) {
		this.activity = activity;
	}

	public static KeyBoardListener getInstance(Activity activity) {
		return new KeyBoardListener(activity);
	}

	public void init() {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		if (usableHeightNow != usableHeightPrevious) {
			ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
			params.height = usableHeightNow;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
