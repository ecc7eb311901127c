/*
 * Watches touches on a ViewPager and reports swipes past the first or last page to a
 * SwipeListener. A drag counts only if it starts in the outer 30% bands of the screen width stored
 * under "screenWidth" (default 720). Moving right on page 0 fires onSwipeOutAtStart, and moving
 * left on the last page fires onSwipeOutAtEnd. Drags that start in the middle band, and every
 * touch while scrolling is disabled, are not intercepted by the pager.
 */
package com.dralevan.SecondStage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.AppUtils;
import unnamed.PrefKeys;

/**
 * View pager that reports swipes beyond the first and the last page
 */
public class CustomViewPager extends ViewPager {
	public float dragStartX;
	public String layoutName;

	/**
	 * When true, onInterceptTouchEvent returns false for every event, so the pager never takes a
	 * touch from its children.
	 */
	public boolean scrollDisabled=false;
	public final void fireLastPageSwipe() {
		if(swipeListener!=null)
			swipeListener.onSwipeOutAtEnd();
	}
	public final void fireFirstPageSwipe() {
		if(swipeListener!=null)
			swipeListener.onSwipeOutAtStart();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final SharedPreferences prefs = getContext().getSharedPreferences(getContext().getString(PrefKeys.KEY), Context.MODE_PRIVATE);

		if(scrollDisabled)
			return false;
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppUtils.log("onInterceptTouchEvent","ACTION_DOWN");
				// With the default width of 720, a start at x < 216 or x > 504 is recorded. A
				// start between those values stores -1.
				if(x < prefs.getInt("screenWidth", 720)*0.3){
					dragStartX = x;
				}else if(x > prefs.getInt("screenWidth", 720)*0.7){
					dragStartX = x;
				}else{
					dragStartX = -1;
				}
				AppUtils.log("mStartDragX",""+dragStartX);
				break;
			case MotionEvent.ACTION_MOVE:
				// -1 marks a middle-band start; its moves return false without calling super, so
				// the pager does not intercept them.
				if(dragStartX != -1) {
					// Fires on every ACTION_MOVE that matches, so one gesture can notify the
					// listener many times.
					if (dragStartX < x && getCurrentItem() == 0) {
						fireFirstPageSwipe();
					} else if (dragStartX > x && getCurrentItem() == getAdapter().getCount() - 1) {
						fireLastPageSwipe();
					}
				}else{
					return false;
				}
		}

		return super.onInterceptTouchEvent(ev);
	}

	public void setDisableScroll(boolean disabled){
		scrollDisabled = disabled;
	}

	public void setLayout(String layout) {
		layoutName = layout;
	}

	public interface SwipeListener {
		void onSwipeOutAtEnd();
		void onSwipeOutAtStart();
	}

	/**
	 * May stay null; both fire methods check before calling it.
	 */
	public SwipeListener swipeListener;
	public void setOnSwipeOutListener(SwipeListener listener) {
		swipeListener = listener;
	}

}
