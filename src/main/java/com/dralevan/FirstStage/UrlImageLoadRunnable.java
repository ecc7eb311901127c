/*
 * After the first image's delay, loads the UrlImageTarget's stored splash url into a new
 * UrlLoadTarget, tagging the view so the target stays reachable.
 */
package com.dralevan.FirstStage;

import com.zenbetix.como.library.App;

import unnamed.AppUtils;

class UrlImageLoadRunnable implements Runnable {
	final UrlImageTarget target;

	public UrlImageLoadRunnable(UrlImageTarget target) {
		this.target = target;
	}

	@Override
	public void run() {
		UrlLoadTarget loadTarget = new UrlLoadTarget(this);
		FirstSplashActivity.getSplashImage(this.target.activity).setTag(loadTarget);
		App.imageLoader.load(this.target.url).noFade().resize(AppUtils.getScreenWidth(this.target.activity), AppUtils.getScreenHeight(this.target.activity)).onlyScaleDown().centerCrop().into(loadTarget);
	}
}
