/*
 * Decides what the first screen shows and carries the splash sequence through to its end. onCreate
 * lets only the task's root instance continue and, for the retail app id, may first ask for the
 * camera permission. startupFlow then stores the screen size, reports the install on a background
 * thread, and seeds or reads preferences. It then sends the three builder app ids to the login
 * form and every other id to startSplashLoad. onNavigate, the SplashListener callback, picks the
 * splash image source; the image targets in this package reach the image view through
 * getSplashImage, and each of its branches ends in showWebviewOrProceed.
 */
package com.dralevan.FirstStage;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenbetix.como.library.App;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import info.hoang8f.widget.FButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ClickListener;
import unnamed.ConfigFetcher;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LoginTask;
import unnamed.MipmapIds;
import unnamed.NetworkNotice;
import unnamed.PrefKeys;
import unnamed.PushRegistrar;
import unnamed.ResColor;
import unnamed.ResId;
import unnamed.SplashListener;
import unnamed.SplashTask;
import unnamed.StyleIds;

/**
 * Launcher screen. On first run it seeds default preferences, then opens either the builder login
 * form or the SplashTask load. The splash image sequence ends in showWebviewOrProceed, which calls
 * the listener's finishToMain.
 */
public class FirstSplashActivity extends Activity implements SplashListener {
	/**
	 * Opened in onCreate before anything reads it; it keeps first-run flags, the screen size, API
	 * urls and saved login values across launches.
	 */
	private SharedPreferences prefs;
	/**
	 * Shared editor used by onCreate, startupFlow and its install-report thread; each group of
	 * writes ends in commit.
	 */
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Set only by startSplashLoad, before SplashTask is created; onNavigate and the image targets
	 * draw into it.
	 */
	private ImageView splashImage;

	/**
	 * These exist only after showLoginScreen has set the login layout.
	 */
	private EditText loginField, passwordField;

	/**
	 * Created one second after startSplashLoad begins, and set back to null by cancelSplashTask.
	 */
	private SplashTask splashTask;

	// Runs the delayed start of the SplashTask; cancelSplashTask removes it.
	private final Handler handler = new Handler();

	/**
	 * A new task is made on each valid tap of the submit button; onDestroy cancels the last one.
	 */
	private LoginTask loginTask;

	// Facebook
	CallbackManager callbackManager;

	/**
	 * Created only for the grocery app id in showWebviewOrProceed; onDestroy dismisses it.
	 */
	private Dialog webDialog;

	private FirebaseAnalytics analytics;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the activity at the root of its task runs the flow; any other instance closes at
		// once.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		// Shows a toast only when the default API url contains the digit 9.
		if (AppUtils.DEFAULT_API_URL.contains("9"))
			Toast.makeText(FirstSplashActivity.this, "API9 Testing", Toast.LENGTH_SHORT).show();

		analytics = FirebaseAnalytics.getInstance(this);

		prefs = getSharedPreferences(getString(PrefKeys.KEY), MODE_PRIVATE);

		// Only the retail app id can stop here; every other id has no matching case and goes
		// straight to startupFlow.
		switch (AppUtils.getAppPackage(this)) {
			case "com.zenbetix.retailcompany.myshopcom":
				// Ask for the camera permission on the first launch of this app.

				switch (AppUtils.getAppPackage(this)) {
					case "com.zenbetix.retailcompany.myshopcom":
						// The flag is cleared only when the request is actually made, so later
						// launches skip this block and let startupFlow deal with a missing
						// permission.
						if (prefs.getBoolean("HKfirstTimeOperation", true) == true) {
							if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, cameraPermissionRequestCode);

								prefsEditor = prefs.edit();
								prefsEditor.putBoolean("HKfirstTimeOperation", false);
								prefsEditor.commit();

								// startupFlow is left to onRequestPermissionsResult, which runs it
								// on grant and recreates the activity on denial.
								return;
							}
						}
						break;
					default:
						return;
				}
				break;
		}

		startupFlow();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();

		// cancelSplashTask sets the field to null, so this fires only when the task was cancelled
		// some other way while the field still holds it; recreating starts the whole flow again.
		if (splashTask != null && splashTask.isCancelled()) {
			this.recreate();
		}
	}

	public void onDestroy() {
		if (webDialog != null) {
			webDialog.dismiss();
		}

		// Removes the delayed SplashTask start as well as cancelling a task that is already
		// running.
		this.cancelSplashTask();

		if (loginTask != null) {
			loginTask.cancel(true);
			loginTask = null;
		}

		super.onDestroy();
	}

	public void onBackPressed() {
		// Cancelling first means a back press during the one-second splash delay keeps SplashTask
		// from ever starting.
		this.cancelSplashTask();

		super.onBackPressed();

		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Facebook
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);

		// Returning from the app settings screen opened by the camera dialog rebuilds the
		// activity, so the permission is checked again.
		if (requestCode == settingsRequestCode) {
			this.recreate();
		}
	}

	/**
	 * Request codes for the camera permission and the settings screen; as constant fields they can
	 * serve as case labels below.
	 */
	private final int
						cameraPermissionRequestCode = 999,
						settingsRequestCode = 888;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case cameraPermissionRequestCode: {
				// An empty grantResults, which comes from an interrupted request, counts as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startupFlow();
				}
				else {
					Toast.makeText(this, "Please switch on Camera Permission to use QR Code Scanner", Toast.LENGTH_SHORT).show();
					// Recreating runs onCreate again; the early request is already used up, so
					// startupFlow shows the explanation dialog or asks again.
					this.recreate();
				}

				return;
			}
		}
	}

	/**
	 * Steps run in a fixed order: screen size, install report, preferences, then either the login
	 * form or the splash load.
	 */
	private void startupFlow() {
		prefsEditor = prefs.edit();

		// load resolution from hardware and save
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Raw pixel size of the default display; showLoginScreen scales its layout from the values
		// stored here.
		display.getSize(size);

		// screen display resolution
		int screenWidth = 0;
		int screenHeight = 0;
		screenWidth = size.x;
		screenHeight = size.y;
		prefsEditor.putInt("screenWidth", screenWidth);
		prefsEditor.putInt("screenHeight", screenHeight);
		prefsEditor.commit();

		// report the install to the server until it has been accepted once
		switch (AppUtils.getAppPackage(this)) {
			// Builder app ids never report installs.
			case "com.zenbetix.appbuilder.manager":
			case "com.appone.mobilebuilder.manager":
			case "com.zenbetix.demo.appbuilder":
				break;
			default:
				// The flag becomes true only when the server answers exactly "1", so a failed or
				// rejected report is tried again on the next launch.
				if (prefs.getBoolean("androidInstall", false) == false) {
					// The request runs on its own thread because Android does not allow network
					// I/O on the main thread.
					new Thread(new Runnable() {
						public void run() {
							AppUtils.log(className, "androidInstall");

							String jsonText = "";
							String fullAndroidInstallUrl = "";

							// Each app id reports to its own API base url; the :app_id and
							// :device_uuid placeholders are filled in below.
							switch (AppUtils.getAppPackage(FirstSplashActivity.this)) {
								case "com.zenbetix.sports.reformabit":
									fullAndroidInstallUrl = AppUtils.SPORTS_API_URL+"?action=androidInstall&appId=:app_id&uuid=:device_uuid";
									break;
								case "com.zenbetix.retailcompany.myshopcom":
									fullAndroidInstallUrl = AppUtils.RETAIL_API_URL+"?action=androidInstall&appId=:app_id&uuid=:device_uuid";
									break;
								default:
									fullAndroidInstallUrl = AppUtils.DEFAULT_API_URL+"?action=androidInstall&appId=:app_id&uuid=:device_uuid";
									break;
							}

							// For app id a.b and device uuid U, the query ends in
							// appId=a.b&uuid=U; both values are inserted without URL encoding.
							fullAndroidInstallUrl = fullAndroidInstallUrl.replace(":device_uuid", AppUtils.getDeviceUuid(FirstSplashActivity.this));
							fullAndroidInstallUrl = fullAndroidInstallUrl.replace(":app_id", AppUtils.getAppPackage(FirstSplashActivity.this));

							AppUtils.log("androidInstall", fullAndroidInstallUrl);

							// The whole body is read as text and compared with "1"; any other
							// content, including extra whitespace, counts as not done.
							try (InputStream is = new URL(fullAndroidInstallUrl).openStream()) {
								BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

								jsonText = ConfigFetcher.readAll(rd);
								AppUtils.log("jsonText", "jsonText");
								if ("1".equals(jsonText)) {
									AppUtils.log(className, "androidInstall_done");
									prefsEditor.putBoolean("androidInstall", true);
									prefsEditor.commit();

									// Firebase analytics
									FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplication());
									Bundle bundle = new Bundle();

									// The androidInstall event carries "true" here and "false" on
									// both other paths, so accepted and failed reports can be told
									// apart.
									bundle.putString("statue", "true");
									mFirebaseAnalytics.logEvent("androidInstall", bundle);
								}
								else {
									Log.d(className, "androidInstall_NOT done");
									AppUtils.log(className, "androidInstall_NOT done");
									prefsEditor.putBoolean("androidInstall", false);
									prefsEditor.commit();

									// Firebase analytics
									FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplication());
									Bundle bundle = new Bundle();

									bundle.putString("statue", "false");
									mFirebaseAnalytics.logEvent("androidInstall", bundle);
								}
							}
							catch (IOException e) {
								e.printStackTrace();
								// A network failure is handled like a rejected report: the flag
								// stays false and a "false" event is logged.
								prefsEditor.putBoolean("androidInstall", false);
								prefsEditor.commit();

								// Firebase analytics
								FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplication());
								Bundle bundle = new Bundle();

								bundle.putString("statue", "false");
								mFirebaseAnalytics.logEvent("androidInstall", bundle);
							}
						}
					}).start();
				}
				break;
		}

		int versionCode;
		try {
			// Falls back to 0 when the package cannot be found, which the version check below also
			// treats as a reset.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			versionCode = 0;
		}

		// the default API URL depends on the application id
		String apiUrl = "";

		// On the very first launch the defaults are written, and apiUrl and apiUrlInUse both start
		// at the app id's base url.
		if (prefs.getBoolean("firstTimeOperation", true) == true) {
			AppUtils.log(className, "firstTimeOperation");

			prefsEditor.putBoolean("firstTimeOperation", false); // start (first time only)
			prefsEditor.putBoolean("notification", true);  // notification on / off (default is on)
			prefsEditor.putString("language", "first");  // language (default is "first")
			prefsEditor.putString("version", "0");

			switch (AppUtils.getAppPackage(this)) {
				case "com.zenbetix.sports.reformabit":
					prefsEditor.putString("apiUrl", AppUtils.SPORTS_API_URL);
					prefsEditor.putString("apiUrlInUse", AppUtils.SPORTS_API_URL);
					apiUrl = AppUtils.SPORTS_API_URL;
					break;
				case "com.zenbetix.retailcompany.myshopcom":
					prefsEditor.putString("apiUrl", AppUtils.RETAIL_API_URL);
					prefsEditor.putString("apiUrlInUse", AppUtils.RETAIL_API_URL);
					apiUrl = AppUtils.RETAIL_API_URL;
					break;
				default:
					prefsEditor.putString("apiUrl", AppUtils.DEFAULT_API_URL);
					prefsEditor.putString("apiUrlInUse", AppUtils.DEFAULT_API_URL);
					apiUrl = AppUtils.DEFAULT_API_URL;
					break;
			}

			prefsEditor.putInt("versionCode", versionCode);
			prefsEditor.putString("FB_Login", App.noTokenKey);
			prefsEditor.putBoolean("Fb_plus_Member_login", false);

			// When the app is installed the first time, APP_Have_Talk is set to false.
			prefsEditor.putBoolean("APP_Have_Talk", false);

			// One commit writes all the first-run defaults together.
			prefsEditor.commit();
		}
		else {
			AppUtils.log(className, "AfterFirstTimeOperation");
			// versionCode is stored only on the first run, so after any upgrade this test holds on
			// every later launch and version is reset to "0" each time.
			if (prefs.getInt("versionCode", 0) < versionCode || versionCode == 0) {
				prefsEditor.putString("version", "0");
				prefsEditor.commit();
			}

			// Push notification registration
			if (prefs.getBoolean("FM_register", false) == false) {
				// A saved registration_id is used first, otherwise the current Firebase token;
				// registration is tried on every launch while FM_register is false.
				String registrationId = prefs.getString("registration_id", null);
				if (registrationId != null)
					PushRegistrar.register(getApplication(), registrationId);
				else
					PushRegistrar.register(getApplication(), FirebaseInstanceId.getInstance().getToken());
			}

			// Later launches use the stored apiUrlInUse, with the app id's base url as the
			// fallback.
			switch (AppUtils.getAppPackage(this)) {
				case "com.zenbetix.sports.reformabit":
					apiUrl = prefs.getString("apiUrlInUse", AppUtils.SPORTS_API_URL);
					break;
				case "com.zenbetix.retailcompany.myshopcom":
					apiUrl = prefs.getString("apiUrlInUse", AppUtils.RETAIL_API_URL);
					break;
				default:
					apiUrl = prefs.getString("apiUrlInUse", AppUtils.DEFAULT_API_URL);
					break;
			}
		}

		// Check if it is Application Builder and start the login page
		switch (AppUtils.getAppPackage(this)) {
			// Builder app ids always log in against DEFAULT_API_URL, not the apiUrl chosen above.
			case "com.zenbetix.appbuilder.manager":
			case "com.appone.mobilebuilder.manager":
			case "com.zenbetix.demo.appbuilder":
				this.showLoginScreen(AppUtils.DEFAULT_API_URL);
				break;
			default:
				switch (AppUtils.getAppPackage(this)) {
					// Only the retail app id checks the camera permission before the splash can
					// start.
					case "com.zenbetix.retailcompany.myshopcom":
						// Ask User Camera Permission
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							// shouldShowRequestPermissionRationale is false both before the first
							// request and after the user chose not to be asked again; that case
							// gets a dialog leading to the app settings screen.
							if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
								AppUtils.log("no permission", "true");
								AppUtils.log("no permission", "show explanation");

								// Show an explanation to the user
								SweetAlertDialog dialog = new SweetAlertDialog(FirstSplashActivity.this, SweetAlertDialog.WARNING_TYPE)
									.setTitleText("Warning")
									.setContentText("Please switch on Camera Permission to use QR Code Scanner")
									.setCancelText("No")
									.setConfirmText("Yes")
									.showCancelButton(true)
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog dialog) {
											dialog.cancel();

											// Show the application detail settings
											Intent intent = new Intent();
											// The settings screen returns to onActivityResult with
											// settingsRequestCode, which recreates the activity.
											intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

											Uri packageUri = Uri.fromParts("package", getPackageName(), null);

											intent.setData(packageUri);
											FirstSplashActivity.this.startActivityForResult(intent, settingsRequestCode);
										}
									})
									.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog dialog) {
											dialog.cancel();

											// Declining restarts the activity, which reaches this
											// dialog again as long as the permission is still
											// missing.
											FirstSplashActivity.this.recreate();
										}
									});

								dialog.show();

							}
							else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, cameraPermissionRequestCode);
							}

							// Without the permission the splash never starts here; the flow
							// carries on through onRequestPermissionsResult, onActivityResult or a
							// recreate.
							return;
						}
						break;

				}

				// Reached by the retail app id once it has the permission, and by every other
				// non-builder id.
				this.startSplashLoad(apiUrl);
				break;
		}
	}

	/**
	 * Shows the white placeholder at once and starts SplashTask one second later with this
	 * activity as its listener.
	 */
	private void startSplashLoad(final String url) {
		setContentView(LayoutIds.splashscreen);

		// The view must be set before SplashTask starts, because onNavigate and the image targets
		// read it.
		splashImage = (ImageView) findViewById(ResId.splashscreen);

		splashImage.setImageResource(DrawableIds.white_splash);

		// Fades the placeholder in over 500 ms, half of the one-second wait before the task
		// starts.
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(splashImage, View.ALPHA, 0f, 1f);
		fadeIn.setDuration(500);
		fadeIn.start();

		// Posted on the shared handler so that cancelSplashTask can remove it before it runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				splashTask = new SplashTask(FirstSplashActivity.this, url, AppUtils.getAppPackage(FirstSplashActivity.this), FirstSplashActivity.this,
						SplashTask.MODE_NORMAL);
				splashTask.execute((Void) null, null);
			}
		}, 1000L);
	}

	/**
	 * Builds the login form; sizes come from the stored screen size, with 1280 x 720 as the
	 * fallback.
	 */
	private void showLoginScreen(final String baseUrl) {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(LayoutIds.loginsplashscreen);

		// empty view for hide keyboard
		RelativeLayout rootLayout = (RelativeLayout) findViewById(ResId.RelativeLayout1);
		// Returning false lets the touch go on to other handlers after the keyboard has been
		// hidden.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				return false;
			}
		});

		// logo image
		ImageView splashscreen = (ImageView) findViewById(ResId.splashscreen);
		ViewGroup.MarginLayoutParams splashscreenlp = (ViewGroup.MarginLayoutParams) splashscreen.getLayoutParams();
		// With the 1280 fallback height the logo sits 230 px down (1280 x 0.18 = 230.4,
		// truncated); with the 720 fallback width it is 216 px tall.
		splashscreenlp.topMargin = (int) (prefs.getInt("screenHeight", 1280) * 0.18);
		splashscreenlp.height = (int) (prefs.getInt("screenWidth", 720) * 0.30);
		splashscreen.requestLayout();

		int logoId = 0;
		switch (AppUtils.getAppPackage(this)) {
			case "com.appone.mobilebuilder.manager":
				logoId = MipmapIds.icon;
				break;
			default:
				logoId = DrawableIds.login;
				break;
		}
		splashscreen.setImageResource(logoId);

		// title text
		TextView textViewsplash = (TextView) findViewById(ResId.textViewsplash);

		switch (AppUtils.getAppPackage(this)) {
			case "com.appone.mobilebuilder.manager":
				textViewsplash.setText("Builder Manager");
				break;
			default:
				textViewsplash.setText("");
				break;
		}

		// login input box
		loginField = (EditText) findViewById(ResId.loginEdit);

		String loginFieldHint = "e.g. login@company.example";
		switch (AppUtils.getAppPackage(this)) {
			case "com.appone.mobilebuilder.manager":
				loginFieldHint = "e.g. login@manager.example";
				break;
		}
		loginField.setHint(loginFieldHint);

		// password input box
		passwordField = (EditText) findViewById(ResId.passwordEdit);

		// Fills in the values saved earlier under loginEdit and passwordEdit.
		if (prefs.getString("loginEdit", null) != null) {
			loginField.setText(prefs.getString("loginEdit", null));
		}

		if (prefs.getString("passwordEdit", null) != null) {
			passwordField.setText(prefs.getString("passwordEdit", null));
		}

		// submit button
		FButton submitButton = (FButton) findViewById(ResId.splashSubmitButton);
		// For 1280 x 720 the button is asked to be 44 px high and 115 px wide (44.8 and 115.2,
		// truncated).
		submitButton.setHeight((int) (prefs.getInt("screenHeight", 1280) * 0.035));
		submitButton.setWidth((int) (prefs.getInt("screenWidth", 720) * 0.16));
		submitButton.setTextColor(Color.WHITE);

		String buttonColorHexStr = "#fde017";
		switch (AppUtils.getAppPackage(this)) {
			case "com.appone.mobilebuilder.manager":
				buttonColorHexStr = "#457E9E";
				break;
		}
		submitButton.setButtonColor(Color.parseColor(buttonColorHexStr));

		submitButton.setShadowEnabled(true);
		submitButton.setShadowHeight(2);
		submitButton.setCornerRadius(12);

		submitButton.setOnClickListener(new ClickListener() {
			@Override
			public void onClicked(View v) {
				// A tap while offline only shows the network notice, and no task is created.
				if (AppUtils.isNetworkAvailable(FirstSplashActivity.this)) {
					// Session login
					if (loginField.getText().toString().matches("") || passwordField.getText().toString().matches("")) {
						Toast.makeText(FirstSplashActivity.this, "Please fill in account name and pw", Toast.LENGTH_SHORT).show();
					}
					else {
						// matches("") is true only for an empty string, so input of spaces alone
						// passes the check above; each valid tap makes a new LoginTask and
						// replaces the field.
						loginTask = new LoginTask(FirstSplashActivity.this, loginField.getText().toString(), passwordField.getText().toString(), baseUrl);
						loginTask.execute((Void) null, null);
					}
				}
				else {
					// network is down
					NetworkNotice.show(FirstSplashActivity.this);
				}
			}
		});

		ViewGroup.MarginLayoutParams submitButtonLayoutParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
		// The bottom margin is a tenth of the stored height, 128 px for the 1280 fallback.
		submitButtonLayoutParams.bottomMargin = (int) (prefs.getInt("screenHeight", 1280) * 0.10);
		submitButton.requestLayout();
	}

	// Implement SplashListener interface

	@Override
	public void onNavigate(final SplashListener listener, String splashImageUrl, final String urlString) {
		SplashImageTarget target;
		UrlImageTarget urlImageTarget;

		if (urlString != null && splashImageUrl != null) {
			// load the image of urlString first; the target loads the splash image afterwards
			urlImageTarget = new UrlImageTarget(FirstSplashActivity.this, listener, splashImageUrl);
			// Picasso keeps only a weak reference to a Target, so the view tag holds it until the
			// callback arrives.
			splashImage.setTag(urlImageTarget);
			// The image is only ever scaled down to the screen size, never up, and then
			// center-cropped.
			App.imageLoader.load(urlString).noFade().resize(AppUtils.getScreenWidth(FirstSplashActivity.this), AppUtils.getScreenHeight(FirstSplashActivity.this)).onlyScaleDown().centerCrop().into(urlImageTarget);
		}
		else if (splashImageUrl != null) {
			// APP_SPLASH selects the bundled splash drawable instead of a download.
			if (splashImageUrl.equals("APP_SPLASH")) {
				// show the bundled splash image
				splashImage.setImageResource(DrawableIds.splash);
				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(splashImage, View.ALPHA, 0f, 1f);
				fadeIn.setDuration(500);
				fadeIn.start();

				// This is a new Handler, not the shared handler field, so cancelSplashTask does
				// not remove this one-second continuation.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						showWebviewOrProceed(listener);
					}
				}, 1000);
			}
			else {
				// Any other url is downloaded; SplashImageTarget continues the flow after a load
				// or a failure.
				target = new SplashImageTarget(FirstSplashActivity.this, listener);
				splashImage.setTag(target);
				App.imageLoader.load(splashImageUrl).noFade().resize(AppUtils.getScreenWidth(FirstSplashActivity.this), AppUtils.getScreenHeight(FirstSplashActivity.this)).onlyScaleDown().centerCrop().into(target);
			}
		}
		else if (splashImageUrl == null && getResources().getIdentifier("splash", "drawable", getPackageName()) != 0) {
			// load default splash image
			splashImage.setImageResource(DrawableIds.splash);
			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(splashImage, View.ALPHA, 0f, 1f);
			fadeIn.setDuration(500);
			fadeIn.start();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					showWebviewOrProceed(listener);
				}
			}, 1000);
		}
		else {
			// With no image url and no drawable named splash, the flow continues at once with no
			// delay.
			showWebviewOrProceed(listener);
		}
	}

	/**
	 * This activity's own finishToMain does nothing; showWebviewOrProceed calls finishToMain on
	 * whatever listener it is given.
	 */
	@Override
	public void finishToMain() {
		// ignore
	}

	/**
	 * Every splash path ends here. Only one app id shows the web dialog and calls finishToMain when it
	 * is closed; all others call finishToMain at once.
	 */
	public void showWebviewOrProceed(final SplashListener listener) {
		AppUtils.log("ReadConfigTaskActivity", "ReadConfigTaskActivity");

		// The dialog is built here only for the grocery app id; the second switch below shows and
		// fills it.
		switch (AppUtils.getAppPackage(this)) {
			case "com.zenbetix.grocerystore.happinessmarthk.v1":
				webDialog = new Dialog(this, StyleIds.Theme_Dialog);
				//remove title
				webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				webDialog.setContentView(LayoutIds.webview_with_close_button);

				// Get WebView container
				FrameLayout webviewFrame = (FrameLayout) webDialog.findViewById(ResId.webview_frame);

				// Back and outside touches cannot close the dialog, so the close button is the
				// only way on to finishToMain.
				webDialog.setCanceledOnTouchOutside(false);
				webDialog.setCancelable(false);

				// To set the web view display size
				if (webDialog.getWindow() != null) {
					int appWidth, appHeight;

					// A 1080 px wide screen gives a 1026 x 1732 dialog (1080 x 0.95 = 1026, and
					// 1026 x 15.20 / 9 = 1732.8, truncated).
					appWidth = (int) (AppUtils.getScreenWidth(this) * 0.95);
					appHeight = (int) (AppUtils.getScreenWidth(this) * 0.95 * 15.20 / 9);  // 9:15.20

					webDialog.getWindow().setLayout(appWidth, appHeight);
				}
				break;
		}

		switch (AppUtils.getAppPackage(this)) {
			case "com.zenbetix.grocerystore.happinessmarthk.v1":
				// When the activity is already finishing, no dialog is shown and finishToMain is not
				// called for this app id.
				if (!isFinishing()) {
					webDialog.show();

					// Get WebView inside WebView container
					WebView webview = (WebView) webDialog.findViewById(ResId.webview_popup);

					webview.setWebViewClient(new WebViewClient() {
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							AppUtils.log("onPageStarted", url);
						}

						// Navigation to a Facebook OAuth dialog is replaced by native Facebook
						// login, and returning true stops the WebView from loading it; every other
						// url loads normally.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							AppUtils.log("shouldOverrideUrlLoading", url);

							if (url.contains("https://www.facebook.com/") && url.contains("/dialog/oauth")) {
								loginWithFacebook(listener, view);
								return true;
							}

							return false;
						}
					});

					webview.setWebChromeClient(new WebChromeClient());

					webview.getSettings().setDomStorageEnabled(true);
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					webview.getSettings().setSupportMultipleWindows(true);

					webview.getSettings().setLoadWithOverviewMode(false);
					webview.getSettings().setUseWideViewPort(false);

					webview.getSettings().setPluginState(WebSettings.PluginState.ON);

					webview.setVerticalScrollBarEnabled(true);
					webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
					webview.setScrollbarFadingEnabled(true);

					// Uses a hardware layer on Lollipop (API 21) and later, and a software layer
					// below that.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					}
					else {
						webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}

					webview.getSettings().setPluginState(WebSettings.PluginState.ON);
					webview.getSettings().setJavaScriptEnabled(true);

					// LOAD_NO_CACHE makes every opening fetch the page from the network.
					webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

					// The page url comes from a string resource.
					webview.loadUrl(getString(PrefKeys.happiness_URL));

					// Close button
					ImageView button_close_webview = (ImageView) webDialog.findViewById(ResId.imageView_close_button);
					button_close_webview.setColorFilter(ContextCompat.getColor(this, ResColor.gray_dark), PorterDuff.Mode.SRC_IN);

					// Dismisses the dialog before calling finishToMain; with a null listener it
					// only closes the dialog.
					button_close_webview.setOnClickListener(new ClickListener() {
						public void onClicked(View v) {
							if (webDialog != null)
								webDialog.dismiss();

							if (listener != null)
								listener.finishToMain();
						}
					});
				}
				break;
			default:
				// Every other app id carries on at once; with a null listener the flow simply
				// stops here.
				if (listener != null)
					listener.finishToMain();
				break;
		}
	}

	/**
	 * Drops every pending message on the shared handler, including the delayed SplashTask start,
	 * then cancels a running task with interruption.
	 */
	private void cancelSplashTask() {
		handler.removeCallbacksAndMessages(null);
		if (splashTask != null) {
			splashTask.cancel(true);
			splashTask = null;
		}
	}

	/**
	 * Static accessor for the image targets and runnables in this package; it returns null until
	 * startSplashLoad has run.
	 */
	public static ImageView getSplashImage(FirstSplashActivity activity) {
		return activity.splashImage;
	}

	/**
	 * Field initializers run at construction, so the name is ready before onCreate first uses it.
	 */
	private String className = this.getClass().getSimpleName();

	/**
	 * Starts native Facebook login for the web dialog and, on success, posts the Facebook id and
	 * token back into that WebView.
	 */
	public void loginWithFacebook(final SplashListener listener, final WebView webView) {
		try {
			// Kept in the field so that onActivityResult forwards the login result; a new manager
			// is made for each OAuth redirect.
			callbackManager = CallbackManager.Factory.create();

			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
			// The login result arrives later through onActivityResult on the main thread, so this
			// registration is already in place when it comes.
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {

				@Override
				public void onSuccess(Object loginResult) {
					handleSuccess((LoginResult)loginResult);
				}

				@Override
				public void onCancel() {
					// Cancel and error are only logged; the web dialog stays open on its current
					// page.
					Log.i(className, "@@@onCancel");
				}

				@Override
				public void onError(FacebookException exception) {
					Log.i(className, "@@@onError: " + exception.getMessage());
				}

				public void handleSuccess(LoginResult loginResult) {
					Log.i(className, "@@@onSuccess");

					// The user id is read from the raw response JSON, not from the object
					// parameter.
					GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object, GraphResponse response) {
							try {
								String fbId = response.getJSONObject().getString("id");
								String fbToken = AccessToken.getCurrentAccessToken().getToken();

								String postDataString = "";

								// The form body is fbId=...&fbToken=..., with each value
								// URL-encoded as UTF-8.
								postDataString = "fbId=" + URLEncoder.encode(fbId, "UTF-8") + "&fbToken=" + URLEncoder.encode(fbToken, "UTF-8");

								// Keeps everything before index.php?route= and appends the POST
								// route: A/index.php?route=B becomes A/index.php?route= plus
								// happiness_URL_POST; without that separator, the whole url comes
								// first.
								String[] urlParts = getString(PrefKeys.happiness_URL).split("index.php\\?route=");
								String postUrlString = urlParts[0] + "index.php?route=" + getString(PrefKeys.happiness_URL_POST);

								// Loads the post url with this body as a POST in the same WebView,
								// so the page receives the login.
								webView.postUrl(postUrlString, postDataString.getBytes());

							}
							catch (JSONException e) {
								// A parse or encoding failure is printed, and nothing is posted.
								e.printStackTrace();
							}
							catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});

					Bundle parameters = new Bundle();
					// Lists the profile fields asked for; only id is used above.
					parameters.putString("fields", "id,name,email,gender, birthday");
					request.setParameters(parameters);

					// Runs in the background; onCompleted above receives the result.
					request.executeAsync();
				}
			});
		}
		catch (Exception e) {
			// Any exception while starting login is printed, and the WebView stays as it was.
			e.printStackTrace();
		}
	}

}
