/*
 * Second stage of the two-image splash. It cross-fades the second image into the activity's image
 * view over 800 ms. 1500 ms after a load or a failure it runs ReloadContinueRunnable, which
 * reaches the activity and listener back through UrlImageLoadRunnable and UrlImageTarget and calls
 * showWebviewOrProceed. When both images load, the flow moves on about 3000 ms after the first one
 * arrives, plus the second download time.
 */
package com.dralevan.FirstStage;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import unnamed.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class UrlLoadTarget implements Target {
	private final UrlImageLoadRunnable loadRunnable;

	public UrlLoadTarget(UrlImageLoadRunnable loadRunnable) {
		this.loadRunnable = loadRunnable;
	}

	@Override
	public void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom transition) {
		AppUtils.log("loading image", "animation");

		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(FirstSplashActivity.getSplashImage(this.loadRunnable.target.activity), View.ALPHA, 1f, 0f);
		fadeOut.setDuration(800);
		fadeOut.start();

		FirstSplashActivity.getSplashImage(this.loadRunnable.target.activity).setImageBitmap(resource);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(FirstSplashActivity.getSplashImage(this.loadRunnable.target.activity), View.ALPHA, 0f, 1f);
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

	private void scheduleNext() {
		AppUtils.log("loading()", "load");

		new Handler().postDelayed(new ReloadContinueRunnable(this), 1500);
	}

	/**
	 * Holds no state of its own; it follows the chain of references back from this target.
	 */
	class ReloadContinueRunnable implements Runnable {
		private final UrlLoadTarget target;

		public ReloadContinueRunnable(UrlLoadTarget target) {
			this.target = target;
		}

		@Override
		public void run() {
			target.loadRunnable.target.activity.showWebviewOrProceed(target.loadRunnable.target.listener);
		}
	}
}
