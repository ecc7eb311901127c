/*
 * Shows a splash screen with a loading dialog, optionally shows a splash image from the selected
 * app entry, then starts a SplashTask whose mode comes from that app's type, and subscribes to the
 * app's admin push topic. onCreate reads the DemoListObject, apiUrl and AppIndex extras before
 * showSplash, which needs all three. The task field is shared by loadDemo, onBackPressed and
 * onDestroy: a back press cancels a pending or running task and is swallowed once the task has
 * finished, and destroying the activity cancels it. onNavigate is the listener callback that may
 * show a promo image before handing control to finishToMain on the listener it is given.
 */
package com.dralevan.FirstStage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenbetix.como.library.App;
import com.dralevan.utility.firebase.MyFirebaseMessagingService;

import unnamed.AppUtils;
import unnamed.DemoListObject;
import unnamed.LoadingDialog;
import unnamed.LayoutIds;
import unnamed.PrefKeys;
import unnamed.ResColor;
import unnamed.ResId;
import unnamed.SplashListener;
import unnamed.SplashTask;

/**
 * Displays promobox and busy indicator while loading app
 */
public class SecondSplashActivity extends Activity implements SplashListener {

	public int appIndex;
	public DemoListObject demoListObject;
	public String apiUrl;

	public LoadingDialog loadingDialog;
	public ImageView splashImage;

	public SharedPreferences prefs;

	/**
	 * Null until loadDemo creates it; callers must check hasNoTask first, because getTaskStatus
	 * dereferences it and throws a NullPointerException on null.
	 */
	public SplashTask task = null;
	public final boolean hasNoTask() {
		return task==null;
	}
	public final Status getTaskStatus() {
		return task.getStatus();
	}
	/**
	 * The null check lets onDestroy or a back press run before any task exists; cancel(true) also
	 * interrupts the background thread if it is running.
	 */
	private void cancelTask() {
		if(task!=null) {
			task.cancel(true);
		}
	}

	@Override
	public void finishToMain() {

	}

	/**
	 * With a null url, finishToMain runs at once; otherwise it waits 2000 ms, loads the image, and
	 * after either load or failure waits another 2000 ms, so at least 4000 ms pass before
	 * finishToMain.
	 */
	@Override
	public void onNavigate(final SplashListener listener, final String url, String splashName) {
		if(url != null) {
			AppUtils.log("splash", url);
			//Display promobox image with 2000ms delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Target target = new Target() {

						private void finishLoading() {
							AppUtils.log("loading()", "load");
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(listener != null)
										listener.finishToMain();
								}
							}, 2000);
						}

						@Override
						public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
							AppUtils.log("loading image", "animation");
							ObjectAnimator fadeOut = ObjectAnimator.ofFloat(splashImage, View.ALPHA, 1f, 0f);
							fadeOut.setDuration(800);
							fadeOut.start();

							splashImage.setImageBitmap(bitmap);
							ObjectAnimator fadeIn = ObjectAnimator.ofFloat(splashImage, View.ALPHA, 0f, 1f);
							fadeIn.setDuration(800);
							fadeIn.start();
							finishLoading();
						}

						@Override
						public void onBitmapFailed(Exception e, Drawable errorDrawable) {
							// Failure also goes through finishLoading, so navigation continues
							// without the image.
							finishLoading();
						}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
						}
					};

					// Picasso keeps only a weak reference to a Target, so the view tag holds it
					// strongly; otherwise it could be collected and neither callback would run.
					splashImage.setTag(target);
					// onlyScaleDown skips the resize for images already smaller than the screen;
					// centerCrop then fills the requested size.
					App.imageLoader
							.load(url)
							.noFade()
							.resize(AppUtils.getScreenWidth(SecondSplashActivity.this),
									AppUtils.getScreenHeight(SecondSplashActivity.this))
							.onlyScaleDown()
							.centerCrop()
							.into(target);

				}
			}, 2000);



		}else {
			if(listener != null)
				listener.finishToMain();
		}
	}

	@Override
	public void onBackPressed() {
		// A PENDING or RUNNING task is cancelled and the activity still closes.
		if(!hasNoTask()) {
			Status taskStatus = getTaskStatus();
			if(taskStatus==Status.PENDING || taskStatus==Status.RUNNING) {
				cancelTask();
			} else if(taskStatus==Status.FINISHED) {
				// Back press is ignored once the task has finished
				return;
			}
		}
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Requires the starting intent to carry extras; getExtras returns null otherwise and this
		// line throws. A missing AppIndex reads as 0.
		demoListObject = extras.getParcelable("DemoListObject");
		apiUrl = extras.getString("apiUrl");
		appIndex = extras.getInt("AppIndex");

		// The same preferences file, named by PrefKeys.KEY, is read by CustomViewPager and the
		// Firebase classes.
		prefs = getSharedPreferences(getString(PrefKeys.KEY), Activity.MODE_PRIVATE);

		showSplash();
	}

	@Override
	public void onDestroy() {
		// Cancels before the activity is torn down, since the task was given this activity as its
		// listener.
		cancelTask();
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	public final void loadDemo() {
		AppUtils.log("DemoListObject.getdemo", demoListObject.getApp(appIndex).getType());
		// "admin" selects MODE_ADMIN and stores the admin token; "demo" selects MODE_DEMO; any
		// other type selects MODE_PROMOTE. The token is cleared to an empty string in the last two
		// cases. A null type throws here.
		if(demoListObject.getApp(appIndex).getType().equals("admin")) {
			task = new SplashTask(SecondSplashActivity.this, apiUrl, demoListObject.getAppId(appIndex), this,
					SplashTask.MODE_ADMIN);

			Editor editor = prefs.edit();
			editor.putString("admin_token", demoListObject.adminToken);
			// commit writes synchronously, so the token is saved before task.execute() starts.
			editor.commit();
		} else {
			if(demoListObject.getApp(appIndex).getType().equals("demo")) {
				task = new SplashTask(SecondSplashActivity.this, apiUrl, demoListObject.getAppId(appIndex), this,
						SplashTask.MODE_DEMO);
			} else {
				task = new SplashTask(SecondSplashActivity.this, apiUrl, demoListObject.getAppId(appIndex), this,
						SplashTask.MODE_PROMOTE);
			}

			Editor editor = prefs.edit();
			editor.putString("admin_token", "");
			editor.commit();
		}
		task.execute();
		// Runs for every app type, e.g. app id "42" subscribes to "/topics/42.admin".
		MyFirebaseMessagingService.subscribeToAdminTopic(demoListObject.getAppId(appIndex));
	}

	/**
	 *Shows splash screen with loading indicator
	 */
	public final void showSplash() {
		// The layout must be set before findViewById can return the splash ImageView.
		setContentView(LayoutIds.splashscreen);
		splashImage = findViewById(ResId.splashscreen);
		splashImage.setBackgroundColor(ContextCompat.getColor(SecondSplashActivity.this, ResColor.white));
		loadingDialog = new LoadingDialog(SecondSplashActivity.this, ContextCompat
				.getColor(SecondSplashActivity.this, ResColor.gray_white));
		loadingDialog.show();
		//Display promobox only if the url is available

		if(demoListObject.getSplashUrl(appIndex) == null) {
			loadDemo();
		} else {
			// Success and error both dismiss the dialog and call loadDemo, so a broken image URL
			// does not block loading. In the null-URL branch the dialog stays visible.
			App.imageLoader.load(demoListObject.getSplashUrl(appIndex)).fit().centerCrop().into(splashImage, new Callback() {
				@Override
				public void onError(Exception e) {
					if(loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.cancel();
					loadDemo();
				}

				@Override
				public void onSuccess() {
					if(loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.cancel();
					loadDemo();
				}
			});
		}

	}
}
