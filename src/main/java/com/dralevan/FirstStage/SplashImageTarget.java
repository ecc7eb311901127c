/*
 * Picasso target for a downloaded splash image. On load it starts an 800 ms fade-out and fade-in
 * of the activity's image view around the new bitmap. After a load or a failure it posts a
 * DelayedContinueRunnable 1500 ms later, so the flow reaches showWebviewOrProceed either way.
 */
package com.dralevan.FirstStage;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import unnamed.AppUtils;
import unnamed.SplashListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class SplashImageTarget implements Target {
	final FirstSplashActivity activity;
	final SplashListener listener;

	public SplashImageTarget(FirstSplashActivity activity, SplashListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom transition) {
		AppUtils.log("loading image", "animation");

		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(FirstSplashActivity.getSplashImage(activity), View.ALPHA, 1f, 0f);
		fadeOut.setDuration(800);
		fadeOut.start();

		FirstSplashActivity.getSplashImage(this.activity).setImageBitmap(resource);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(FirstSplashActivity.getSplashImage(this.activity), View.ALPHA, 0f, 1f);
		fadeIn.setDuration(800);
		fadeIn.start();

		this.scheduleNext();
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		this.scheduleNext();
	}

	@Override
	public void onPrepareLoad(Drawable placeholder) {
		// ignore
	}

	/**
	 * Failure takes the same path as success, so a bad image url costs only the 1500 ms delay
	 * before the flow continues.
	 */
	private void scheduleNext() {
		AppUtils.log("loading()", "load");

		new Handler().postDelayed(new DelayedContinueRunnable(this), 1500);
	}
}
