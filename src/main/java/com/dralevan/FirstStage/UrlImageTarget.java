/*
 * First stage of the two-image splash. Picasso delivers the urlString image here, and it fades in
 * over 800 ms. 1500 ms after a load or a failure, an UrlImageLoadRunnable starts loading the
 * stored splash url. Its activity, listener and url fields are read later along the chain by that
 * runnable and by UrlLoadTarget.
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

class UrlImageTarget implements Target {
	final FirstSplashActivity activity;
	final SplashListener listener;
	final String url;

	public UrlImageTarget(FirstSplashActivity activity, SplashListener listener, String url) {
		this.activity = activity;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom transition) {
		AppUtils.log("loading image", "animation");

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
	 * Failure also moves on, so the second image is tried even when the first could not be loaded.
	 */
	private void scheduleNext() {
		AppUtils.log("loading()", "load");

		new Handler().postDelayed(new UrlImageLoadRunnable(this), 1500);
	}
}
