/*
 * Hosts one navigation page of the app inside a WebView and bridges it to native features: file
 * and camera picking, native login that replaces the web OAuth dialog, and Google Pay.
 * onCreateView configures the WebView, its clients and two JavaScript interfaces, then
 * onActivityCreated resolves the start URL from the App-level providers and either loads it or
 * posts form data to it. Pages talk to the app through window.messageHandler, which is injected on
 * every page start, and get answers as dispatched DOM events or javascript: calls. Results of
 * activities started here all return through onActivityResult, keyed by the request-code fields.
 * The pending chooser callback is shared state: it is set when the chooser opens and must be
 * answered and cleared on every later path.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenbetix.como.library.App;
import com.dralevan.utility.firebase.MyFirebaseMessagingService;
import com.dralevan.utility.firebase.NotificationReceiver;
import com.dralevan.view.Base.MyWebView;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the pull-to-refresh listener and as the WebViewActions target whose goBack steps back
 * in the WebView history.
 */
public class WebViewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WebViewActions {
    public View rootView;

    /**
     * Created in onCreateView; the JavaScript bridge and handleGooglePayResult both rely on it, so
     * neither may run before the view exists.
     */
    public GooglePayHelper gPay;
    /**
     * Stays -1 until setPosition is called or a saved state restores it under "mPos".
     */
    public int position = -1;
    /**
     * The four request codes route results in onActivityResult and must stay distinct from each
     * other and from GooglePayClient.REQUEST_CODE, which is only checked after none of them
     * matched.
     */
    public int pickImageRequestCode = 100;
    public int cameraRequestCode = 4000;
    /**
     * Set to a BackHandler in onCreateView; the back-key listener sends it message 1.
     */
    public Handler handler;
    public String appId;
    /**
     * Key passed to urlProvider.getUrl to find this page's address; saved and restored across
     * recreation.
     */
    public String navAction;
    public UrlBuilder urlBuilder;
    public UrlProvider urlProvider;
    public ColorProvider colorProvider;
    /**
     * Compared with SplashTask.MODE_ADMIN; in admin mode the appId and admin token are added to
     * the page URL as query parameters.
     */
    public int appAdminMode;
    public MyWebView webView;
    public int fileChooserRequestCode = 1; //定义请求值做区分
    public int fileChooserRequestCodeMulti = 2;
    /**
     * Gates toasts so a page that is not on screen does not show errors or messages.
     */
    public boolean userVisible = false;
    /**
     * Null until facebookLogin runs; onActivityResult only forwards results to it once it exists.
     */
    public CallbackManager callbackManager;

    /**
     * Index 0 opens the image picker and index 1 the camera, so the order here decides what each
     * dialog row does.
     */
    public String[] chooserOptions = {
            "File Chooser 文件選擇器", "Take Picture 拍照"};
    /**
     * Built once in onActivityCreated and reused by onRefresh for the storefront package, which
     * posts to it instead of reloading.
     */
    public String currentUrl;



    public ValueCallback<Uri> filePathCallback;
    /**
     * Holds the WebView's pending file-chooser callback from openFileChooser until a result
     * arrives; each path answers it once, with an empty array on cancel or failure, and then sets
     * it to null.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    public SharedPreferences prefs;
    /**
     * Defines window.messageHandler: postMessage forwards a name and JSON-stringified data to the
     * "object" bridge, and receiveAppMessage parses a JSON string and dispatches a CustomEvent
     * with that name and the parsed detail. The bridge name inside must match the one registered
     * in onCreateView.
     */
    public String messageHandlerScript = "window.messageHandler = {postMessage: function(functionString, data) {object.doSomethingInMyApp(functionString, JSON.stringify(data));} ,receiveAppMessage: function(functionString, data) {var e = new CustomEvent(functionString, { 'detail': JSON.parse(data) });window.dispatchEvent(e);}}";
    public String logTag = "WebView";

    public SwipeRefreshLayout mPullRefreshView;

    /**
     * Routes every activity result by request code: gallery picks, the two chooser codes, the
     * camera, and finally Google Pay. Any exception is caught at the end, and a pending multi-file
     * callback is then answered with an empty array so the page is not left waiting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Login results are forwarded to the CallbackManager first, whatever the request code,
            // so the login SDK can claim its own result.
            super.onActivityResult(requestCode, resultCode, data);

            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

            Log.v(logTag, logTag + " # onActivityResult # requestCode=" + requestCode + " # resultCode=" + resultCode);
            if (requestCode == pickImageRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // JSONObject.quote escapes the URI into a JavaScript string literal, so quotes
                    // or backslashes in it cannot break the javascript: call. setFileUri runs
                    // before the path lookup, so the page still gets the URI if the lookup throws.
                    webView.loadUrl("javascript:setFileUri(" + JSONObject.quote(uri.toString()) + ")");
                    String path = getPathFromUri(getHostActivity(), uri);
                    // String.valueOf turns a null path into the text "null" instead of failing.
                    webView.loadUrl("javascript:setFilePath(" + JSONObject.quote(String.valueOf(path)) + ")");
                }
            } else if (requestCode == fileChooserRequestCode) {
                if (filePathCallback == null) {
                    return;
                }
                // A cancelled pick or missing Intent yields null, which is still delivered so the
                // callback is answered.
                Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            } else if (requestCode == fileChooserRequestCodeMulti) {
                if (filePathCallbacks == null) {
                    return;
                }
                Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                // One picked item is sent as a one-element array; a cancel is sent as an empty
                // array, never null.
                if (result != null) {
                    Log.v(logTag, logTag + " # result.getPath()=" + result.getPath());
                    filePathCallbacks.onReceiveValue(new Uri[]{result});
                } else {
                    filePathCallbacks.onReceiveValue(new Uri[0]);
                }
                filePathCallbacks = null;
            } else if (requestCode == cameraRequestCode) {

                AppUtils.log("WebView", "REQUEST_GET_THE_THUMBNAIL");
                if (resultCode == Activity.RESULT_OK) {
                    // The authority is the package name plus ".provider", which has to match the
                    // FileProvider entry declared for the app.
                    final Uri imageUri = FileProvider.getUriForFile(
                            getHostActivity(),
                            getHostActivity().getPackageName() + ".provider",
                            AppUtils.createImageFile());
                    AppUtils.log("imageUri", imageUri + "");


                    // The media-scan broadcast asks the system to index the image so gallery apps
                    // can see it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    getHostActivity().sendBroadcast(mediaScanIntent);

                    filePathCallbacks.onReceiveValue(new Uri[]{imageUri});
                    filePathCallbacks = null;

                } else {
                    // On cancel both callbacks are cleared and the image file from
                    // AppUtils.createImageFile is deleted if it exists.
                    filePathCallbacks.onReceiveValue(new Uri[0]);
                    filePathCallback = null;
                    filePathCallbacks = null;
                    final Uri imageUri = FileProvider.getUriForFile(
                            getHostActivity(),
                            getHostActivity().getPackageName() + ".provider",
                            AppUtils.createImageFile());
                    File file = AppUtils.createImageFile();
                    Log.v(logTag, logTag + " # file=" + file.exists());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                // Only reached when no other code matched; the Google Pay outcome is then handed
                // to handleGooglePayResult.
                if (requestCode == GooglePayClient.REQUEST_CODE) {
                    handleGooglePayResult(resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(new Uri[0]);
                filePathCallbacks = null;
            }
        }
    }


    /**
     * Reads the "_data" column of the first row the content resolver returns for the URI and
     * returns it as a file path. getColumnIndexOrThrow throws when the provider has no such
     * column, and the value itself may be null. The cursor is closed in the finally block on every
     * path.
     */
    public final String getPathFromUri(final Context context, final Uri uri) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, null,
                    null, null);
            final int columnIndex = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Lets gPay decode the payment result and passes its status and message to
     * sendGooglePayResult; a JSON error there is only printed, so the page receives nothing in
     * that case.
     */
    public final void handleGooglePayResult(int resultCode, Intent data) {
        gPay.handleResult(resultCode, data, new GooglePayCallback() {
            @Override
            public void onResult(boolean status, String message) {
                try {
                    sendGooglePayResult(status, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadPage() {
        String url = urlProvider.getUrl(navAction);
        String webUrl = urlBuilder.build(AppUtils.getLanguage(prefs), url);
        if (appAdminMode == SplashTask.MODE_ADMIN) {
            webUrl = webUrl + "?appId=:app_id&token=:app_token";
            String adminToken = prefs.getString("admin_token", null);
            if (adminToken == null) {
                getHostActivity().finish();
            } else {
                webUrl = webUrl.replace(":app_id", appId).replace(":app_token", adminToken);
                // Opening the talkManager page clears the stored notification state.
                if (webUrl.contains("talkManager")) {
                    MyFirebaseMessagingService.resetNotificationState(getHostActivity().getApplicationContext());
                }
            }
        }
        AppUtils.log("webURL", webUrl);
        // For the storefront package the page is requested with POST form data carrying appId,
        // vendorId and lang; every other package uses a plain GET.
        switch (AppUtils.getAppPackage(getHostActivity())) {
            case "org.example.storefront":
                String vendorID = prefs.getString("vendorID", "");
                if (webUrl != null) {
                    String data = "appId=" + App.appId + "&vendorId=" + vendorID + "&lang=" + AppUtils.getLanguage(prefs);
                    webView.postUrl(webUrl, data.getBytes());
                }
                break;
            default:
                webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read here must match those written in onSaveInstanceState, or the restored
        // fields keep their defaults.
        if (savedInstanceState != null) { // Restore the fragment's state here
            position = savedInstanceState.getInt("mPos");

            appAdminMode = savedInstanceState.getInt("appadminmode");

            navAction = savedInstanceState.getString("navAction");

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        AppUtils.log(logTag, "onCreateView");

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so web inputs stay above
        // it.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // prefs must be assigned here, because onActivityCreated, loadPage and onRefresh all read
        // from it afterwards.
        prefs = getHostActivity().getSharedPreferences(getHostActivity().getString(PrefKeys.KEY),
                Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.m_general_webview_with_refresh_no_toolbar, container, false);

        mPullRefreshView = rootView.findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setOnRefreshListener(this);

        webView = rootView.findViewById(R.id.webview);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        // "Android" offers choosePhoto and showToast; "object" is the name messageHandlerScript
        // calls, so renaming either breaks the page's calls.
        webView.addJavascriptInterface(new AndroidBridge(getHostActivity()), "Android");
        webView.addJavascriptInterface(new GooglePayBridge(), "object");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every load, reload included, go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                WebViewFragment.this.openFileChooser(callback);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {


            public void onLoadResource(WebView view, String url) {
            }

            public void onPageFinished(WebView view, String url) {

                // Stops the refresh spinner that onPageStarted switched on.
                mPullRefreshView.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPullRefreshView.setRefreshing(true);
                // The handler script is injected at the start of every navigation, so each new
                // page gets window.messageHandler again.
                view.evaluateJavascript(messageHandlerScript, null);
                AppUtils.log("onPageStarted", url);

            }

            // Uses the older error callback; only it stops the spinner and shows a toast, and only
            // while the page is visible.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mPullRefreshView.setRefreshing(false);
                if (getHostActivity() != null && userVisible) {
                    Toast.makeText(getHostActivity(), "Opss!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppUtils.log("onReceivedError", errorResponse.getStatusCode() + " - " + errorResponse.getReasonPhrase() + " - " + errorResponse.getResponseHeaders());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load, so a page with a certificate error
                // does not load and the error is only logged.
                super.onReceivedSslError(view, handler, error);
                AppUtils.log("onReceivedError", error.getUrl() + " - " + error.getPrimaryError());
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // AppUtils.handleUrl gets the first chance at each URL. A login OAuth dialog URL is
            // then claimed and replaced by the native login flow, while anything still unhandled
            // is loaded into this same WebView, so links never leave it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean handled = AppUtils.handleUrl(url, view.getContext(), webView);

                AppUtils.log("shouldOverrideUrlLoading", String.valueOf(handled));

                if (url.contains("https://www.facebook.com/") && url.contains("/dialog/oauth")) {

                    AppUtils.log("shouldOverrideUrlLoading", "facebookLogin");
                    facebookLogin(view);
                    handled = true;
                }

                if (!handled) {
                    webView.loadUrl(url);
                }
                AppUtils.log("shouldOverrideUrlLoading", url);
                return handled;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.log("onReceivedError", error.getErrorCode() + " - " + error.getDescription().toString());
                }
            }
        });
        // The listener consumes back only on key-down and only when the WebView has history;
        // otherwise it returns false and the key reaches the activity as usual.
        handler = new BackHandler(this);
        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && webView.canGoBack()) {
                    Log.d("keyCode", "KeyEvent.KEYCODE_BACK");
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    return true;
                }
                return false;
            }
        });

        // getActivityOrThrow makes a missing activity fail here rather than later during a
        // payment.
        gPay = new GooglePayClient(getActivityOrThrow());
        AppUtils.log("WebViewfragment", "end");
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.log(logTag, "onDestroyView_Done");
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the visibility hint so toast code can check it without asking the fragment.
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.log(logTag, "onResume");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreate.
        outState.putInt("mPos", position);
        outState.putInt("appadminmode", appAdminMode);
        outState.putString("navAction", navAction);


    }

    // Setter/Getters

    /**
     * Set the navigation for the current position;
     *
     * @param link
     */
    public void setNavigation(String link, int appAdminMode) {
        // Must be set before onActivityCreated, where navAction is first turned into a URL.
        this.navAction = link;
        this.appAdminMode = appAdminMode;
    }

    /**
     * Set the position of the current fragment.
     *
     * @param position
     */
    public void setPosition(final int position) {
        this.position = position;
    }

    @Override
    public void onRefresh() {
        // Without a network nothing is loaded, so onPageFinished will not fire and the spinner is
        // stopped directly.
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            switch (AppUtils.getAppPackage(getHostActivity())) {
                case "org.example.storefront":
                    String vendorID = prefs.getString("vendorID", "");
                    if (currentUrl != null) {

                        // Unlike the first load, the refresh post sends only appId and vendorId,
                        // not lang.
                        String data = "appId=" + App.appId;
                        data += "&vendorId=" + vendorID;

                        webView.postUrl(currentUrl, data.getBytes());
                    }
                    break;
                default:
                    webView.reload();
            }

        } else {
            mPullRefreshView.setRefreshing(false);
        }

    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    /**
     * Asks for camera and storage permissions through Permissions.check. When they are granted, it
     * starts the camera with a FileProvider URI as EXTRA_OUTPUT so the full image is written to
     * that file, and the result returns under cameraRequestCode. When no camera app can handle the
     * intent, or permission is denied, the pending chooser callback is answered with an empty
     * array.
     */
    public final void launchCameraWithPermission() {
        try {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };


            Permissions.check(getHostActivity(), permissions, null, null, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getHostActivity().getPackageManager()) != null) {
                        final Uri imageUri = FileProvider.getUriForFile(
                                getHostActivity(),
                                getHostActivity().getPackageName() + ".provider",
                                AppUtils.createImageFile());
                        AppUtils.log("imageUri", imageUri + "");
                        // The read-grant flag is added so the camera app can use the content URI
                        // it was given.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(takePictureIntent,cameraRequestCode);

                    } else {
                        filePathCallbacks.onReceiveValue(new Uri[0]);
                        filePathCallbacks = null;
                    }

                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    super.onDenied(context, deniedPermissions);
                    filePathCallbacks.onReceiveValue(new Uri[0]);
                    filePathCallbacks = null;
                }


            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.log("webURL", "onActivityCreated");

        appId = App.appId;
        colorProvider = App.colorProvider;
        urlBuilder = App.network;
        urlProvider = App.dataCache;
        // The swipe spinner takes the theme's "Header" color.
        mPullRefreshView.setColorSchemeColors(new int[]{colorProvider.getColor("Header")});
        String url = urlProvider.getUrl(navAction);
        currentUrl = urlBuilder.build(AppUtils.getLanguage(prefs), url);
        AppUtils.log("prepare_webURL", currentUrl);


        String postData = "";

        if (appAdminMode == SplashTask.MODE_ADMIN) {
            postData = "appId=:app_id&token=:app_token";
            currentUrl += "?" + postData;
            String adminToken = prefs.getString("admin_token", null);

            if (adminToken != null) {
                currentUrl =
                        currentUrl.replace(":app_id", appId).replace(":app_token", adminToken);
                if (currentUrl.contains("talkManager")) {
                    // Notifications are reset and cancelled only when a notification id or a badge
                    // count is non-zero.
                    if (MyFirebaseMessagingService.notificationId != 0
                            || NotificationReceiver.badgeCount != 0) {
                        MyFirebaseMessagingService.resetNotificationState(
                                getHostActivity().getApplicationContext());
                        MyFirebaseMessagingService.cancelAllNotifications(getHostActivity());
                    }
                }
            } else {
                getHostActivity().finish();
            }
        }
        switch (AppUtils.getAppPackage(getHostActivity())) {
            case "org.example.storefront":
                String vendorID = prefs.getString("vendorID","");
                // Storefront URLs that contain "app_file" are posted with appId, vendorId and lang
                // and the method returns; other storefront URLs, like all other packages, are
                // loaded with GET.
                if (currentUrl != null && currentUrl.contains("app_file")) {

                    String data = "appId=" + App.appId + "&vendorId=" +vendorID + "&lang=" + AppUtils.getLanguage(prefs);


                    AppUtils.log("webURL", currentUrl);
                    webView.postUrl(currentUrl, data.getBytes());
                    return;
                }
                if (currentUrl != null) {
                    AppUtils.log("webURL", currentUrl);
                    webView.loadUrl(currentUrl);
                }

                break;
            default:
                if (currentUrl != null) {
                    AppUtils.log("webURL", currentUrl);
                    webView.loadUrl(currentUrl);
                }
        }


    }


    /**
     * Starts native login with the public_profile permission and keeps the CallbackManager in a
     * field so onActivityResult can forward the login result to it. On success a Graph "me"
     * request fetches the user id, and the id and current access token are then posted to a login
     * endpoint on the same site as this page.
     */
    public void facebookLogin(final WebView webView) {
        try {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().logInWithReadPermissions(getHostActivity(), Arrays.asList("public_profile"));
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            handleLoginResult(loginResult);
                        }

                        @Override
                        public void onCancel() {
                            Log.i(logTag, "@@@onCancel");

                        }

                        @Override
                        public void onError(FacebookException e) {
                            Log.i(logTag, "@@@onError: " + e.getMessage());
                            Toast.makeText(getHostActivity(), "FacebookCallback Error", Toast.LENGTH_SHORT).show();
                        }

                        public void handleLoginResult(LoginResult loginResult) {
                            Log.i(logTag, "@@@onSuccess");
                            GraphRequest request = GraphRequest
                                    .newMeRequest(
                                            loginResult.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {

                                                @Override
                                                public void onCompleted(
                                                        JSONObject object,
                                                        GraphResponse response) {
                                                    Log.i(logTag, "@@@onCompleted");
                                                    try {
                                                        // The id is read from the raw response JSON, so a
                                                        // failed Graph call throws here and the catch only
                                                        // prints it.
                                                        String id = response.getJSONObject().getString("id");
                                                        String token = AccessToken.getCurrentAccessToken().getToken();

                                                        // Form fields are joined without URL encoding.
                                                        String postData = "fbId=" + id + "&fbToken=" + token;
                                                        String url = urlProvider.getUrl(navAction);
                                                        url = urlBuilder.build(AppUtils.getLanguage(prefs), url);
                                                        if (appAdminMode == SplashTask.MODE_ADMIN) {
                                                            url += "?appId=:app_id&token=:app_token";
                                                            String adminToken = prefs.getString("admin_token", null);

                                                            if (adminToken != null) {
                                                                url =
                                                                        url.replace(":app_id", appId).replace(":app_token", adminToken);
                                                                if (url.contains("talkManager")) {
                                                                    MyFirebaseMessagingService.resetNotificationState(
                                                                            getHostActivity().getApplicationContext());

                                                                }
                                                            } else {
                                                                getHostActivity().finish();
                                                            }
                                                        }
                                                        String finalUrl = null;
                                                        String content = "index.php?route=";

                                                        if (url.contains(content)) {

                                                            String initial = url.split("index.php\\?route=")[0];
                                                            finalUrl = initial + content + getHostActivity().getString(PrefKeys.facebook_URL_POST);
                                                            AppUtils.log(logTag, "@@@finalUrl: " + finalUrl);
                                                            webView.postUrl(finalUrl, postData.getBytes());
                                                            return;
                                                        } else {
                                                            String initial = url.split("://")[1].split("\\?")[0].split("/")[0];

                                                            if (initial.endsWith("/")) {
                                                                finalUrl = "https://" + initial + content + getHostActivity().getString(PrefKeys.facebook_URL_POST);
                                                            } else {
                                                                finalUrl = "https://" + initial + "/" + content + getHostActivity().getString(PrefKeys.facebook_URL_POST);

                                                            }
                                                            AppUtils.log(logTag, "@@@finalUrl: " + finalUrl);
                                                            webView.postUrl(finalUrl, postData.getBytes());
                                                            return;
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                            Bundle parameters = new Bundle();
                            // Requests id, name, email, gender and birthday, though only id is
                            // read in onCompleted.
                            parameters.putString("fields", "id,name,email,gender, birthday");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }


                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Wraps a payment outcome as {"return_data": {...}} and sends it to the page as the
     * 'resultGooglePay' event. On success the message must be JSON with protocolVersion, signature
     * and signedMessage, where signedMessage is itself a JSON string parsed into an object, and
     * error is set to "PAY_SUCCESS". On failure error holds the message, for example
     * {"return_data":{"status":false,"error":"CANCELED"}}. Bad success JSON throws before anything
     * is sent.
     */
    public final void sendGooglePayResult(boolean status, String message) throws JSONException {

        final JSONObject returnObj = new JSONObject();
        returnObj.put("status", status);

        if (status) {
            JSONObject signedData = new JSONObject(message);
            JSONObject signedMessage = new JSONObject(signedData.getString("signedMessage"));

            returnObj.put("error", "PAY_SUCCESS");
            returnObj.put("protocolVersion", signedData.getString("protocolVersion"));
            returnObj.put("signature", signedData.getString("signature"));
            returnObj.put("signedMessage", signedMessage);

        } else {
            returnObj.put("error", message);

        }

        final JSONObject responseObj = new JSONObject();
        responseObj.put("return_data", returnObj);

        // evaluateJavascript has to run on the UI thread, and this method is also called from
        // bridge callbacks.
        getActivityOrThrow().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The raw ValueCallback casts the result to String and passes it to the String
                // overload, which only logs it.
                webView.evaluateJavascript("window.messageHandler.receiveAppMessage('resultGooglePay', " + JSONObject.quote(String.valueOf(responseObj)) + ");", new ValueCallback() {
                    public void onReceiveValue(Object result) {
                        this.onReceiveValue((String) result);
                    }

                    public final void onReceiveValue(String value) {
                        Log.i(logTag, "onReceiveValue resultGooglePay: " + value);
                    }
                });
            }
        });

    }


    // JavaScript interface exposed to the page as "Android"
    public class AndroidBridge {
        /**
         * Used only as the context for toasts.
         */
        public Context context;

        public AndroidBridge(Context paramContext) {
            context = paramContext;
        }

        // JavaScript calls this function
        @JavascriptInterface
        public String choosePhoto() {
            // Opens the gallery picker and returns a fixed string at once, before the pick is
            // made. The picked image reaches the page later through setFileUri and setFilePath in
            // onActivityResult.
            AppUtils.log("choosePhoto", "choosePhoto");
            final Intent intentGallery = new Intent(Intent.ACTION_PICK);
            intentGallery.setType("image/*");
            startActivityForResult(intentGallery, pickImageRequestCode);
            return "test";
        }

        // JavaScript calls this function
        @JavascriptInterface
        public void showToast(String message) {
            // Messages from the page are shown only while this fragment is visible.
            if (userVisible) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the WebView's callback and offers a dialog to pick an existing image or take a photo.
     * A pick returns under fileChooserRequestCodeMulti, the camera goes through
     * launchCameraWithPermission, and cancelling the dialog answers the callback with an empty
     * array at once.
     */
    public final void openFileChooser(ValueCallback<Uri[]> uploadMsg) {
        filePathCallbacks = uploadMsg;

        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setItems(chooserOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item

                if (chooserOptions[which].equals(chooserOptions[0])) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                    chooser.putExtra(Intent.EXTRA_INTENT, intent);
                    chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    // The system chooser wraps ACTION_GET_CONTENT for images, so the user can
                    // choose which app supplies the file.
                    startActivityForResult(chooser, fileChooserRequestCodeMulti);
                } else if (chooserOptions[which].equals(chooserOptions[1])) {

                    launchCameraWithPermission();
                }

                dialog.dismiss();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Log.v(logTag, logTag + " # onCancel");
                filePathCallbacks.onReceiveValue(new Uri[0]);
                filePathCallbacks = null;
                dialog.dismiss();
            }
        }).show();

    }

    public final class GooglePayBridge {
        /**
         * Entry point for window.messageHandler.postMessage: data must be a JSON object string, or
         * a JSONException is thrown before any dispatch. "checkGooglePay" answers with an event
         * and "doGooglePay" starts a payment; any other name is ignored, and true is always
         * returned.
         */
        @JavascriptInterface
        public final boolean doSomethingInMyApp(String function, String data) throws JSONException {
            Log.v(logTag, "domSomethingInMyApp");
            Log.d(logTag, "postMessage function: " + function);
            Log.d(logTag, "postMessage data: " + data);
            JSONObject params = new JSONObject(data);

            switch (function) {
                case "checkGooglePay":

                    // The request's own params object is sent back with return_data added, for
                    // example posting {"a":1} leads to an 'isGooglePayEnable' event with
                    // {"a":1,"return_data":true}.
                    gPay.checkAvailability(new GooglePayAvailabilityCallback() {
                        @Override
                        public void onAvailable(boolean isAvailable) {
                            try {
                                params.put("return_data", isAvailable);
                                getHostActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        webView.evaluateJavascript("window.messageHandler.receiveAppMessage('isGooglePayEnable', " + JSONObject.quote(String.valueOf(params)) + ");", new ValueCallback() {
                                            public void onReceiveValue(Object result) {
                                                this.onReceiveValue((String) result);
                                            }

                                            public final void onReceiveValue(String value) {
                                                Log.i(logTag, "onReceiveValue googlePayEnable: " + value);
                                            }
                                        });
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(GooglePayException e) {
                            try {
                                // An availability error is reported to the page the same way, as
                                // return_data false.
                                params.put("return_data", false);
                                getHostActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        webView.evaluateJavascript("window.messageHandler.receiveAppMessage('isGooglePayEnable', " + JSONObject.quote(String.valueOf(params)) + ");", new ValueCallback() {
                                            public void onReceiveValue(Object result) {
                                                this.onReceiveValue((String) result);
                                            }

                                            public final void onReceiveValue(String value) {
                                                Log.i(logTag, "onReceiveValue googlePayDisable: " + value);
                                            }
                                        });
                                    }
                                });

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                    break;
                case "doGooglePay":
                    // total, merchant_id and merchant_name must all be present. Only a failure is
                    // sent from this callback; a result arriving in onActivityResult under
                    // GooglePayClient.REQUEST_CODE is passed on through handleGooglePayResult.
                    if (params.has("total") && params.has("merchant_id") && params.has("merchant_name")) {
                        gPay.requestPayment(params, new GooglePayCallback() {
                            @Override
                            public void onResult(boolean status, String message) {
                                if (!status) {
                                    try {
                                        sendGooglePayResult(false, message);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    } else {
                        // With a parameter missing only a toast is shown, and the page receives no
                        // event.
                        Toast.makeText(getHostContext(), getStringRes(PrefKeys.error_google_pay_param), Toast.LENGTH_SHORT).show();

                    }

                    break;
            }

            return true;
        }
    }


}
