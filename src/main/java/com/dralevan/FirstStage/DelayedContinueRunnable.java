/*
 * Runs when a splash image's delay ends and passes that image's listener on to the activity's
 * showWebviewOrProceed.
 */
package com.dralevan.FirstStage;

class DelayedContinueRunnable implements Runnable {
	private final SplashImageTarget target;

	public DelayedContinueRunnable(SplashImageTarget target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.activity.showWebviewOrProceed(target.listener);
	}
}
