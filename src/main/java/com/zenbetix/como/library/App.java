/*
 * Application class that holds process-wide static state and builds shared services when the
 * process starts. In onCreate it returns early for ignored processes; otherwise it creates the app
 * component, logs the signing-certificate hashes of one package, and picks a cache directory. It
 * then builds a Picasso loader, stores it in a static field, registers it as Picasso's singleton,
 * and installs an ImageBinder. That binder returns fixed placeholder icons for some image kinds
 * and loads URIs through Glide. Callers must set refreshable before calling refresh(), and
 * getAppComponent only returns a component after onCreate has run in a process that is not
 * ignored.
 */
package com.zenbetix.como.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppComponent;
import unnamed.AppUtils;
import unnamed.ChromeCustomTabsService;
import unnamed.ColorProvider;
import unnamed.ComponentFactory;
import unnamed.DataCache;
import unnamed.Downloader;
import unnamed.IconBuilder;
import unnamed.ImageBinder;
import unnamed.ImageRegistry;
import unnamed.Navigator;
import unnamed.Network;
import unnamed.PreferenceStore;
import unnamed.ProfileDrawables;
import unnamed.RefreshResult;
import unnamed.Refreshable;
import unnamed.ResColor;
import unnamed.Router;
import unnamed.SessionStore;
import unnamed.SyncManager;

public class App extends Application {
    public static int adminMode;
    public static String appName;
    public static String sessionToken;
    public static String headerToken;
    public static String haveProfileKey = "FB_HaveProfile";
    public static String noTokenKey = "FB_NoToken";
    public static String loginType;
    public static String productItemName;
    public static String productItemId;
    public static String appId;
    public static String apiUrl;

    public static boolean debugMode;
    public static int talkItemIndex;

    public static DataCache dataCache;

    public static Network network;

    public static SessionStore sessionStore;

    public static PreferenceStore preferenceStore;

    public static Navigator navigator;

    public static Router router;

    public static AccountManager accountManager;

    public static Downloader downloader;

    public static SyncManager syncManager;

    public static Typeface typeface;

    public static String talkTitle;

    public static Picasso imageLoader;

    public static ChromeCustomTabsService customTabsService;

    /**
     * Returns the result of hasCustomTabsService, and logs a debug line only in the false case.
     */
    public static boolean isChromeCustomTabsSupported(Context context) {
        boolean supported = true;
        if (!hasCustomTabsService(context)) {
            Log.d("App", "isChromeCustomTabsSupported false");
            supported = false;
        }
        return supported;
    }

    /**
     * Asks the package manager for services that handle the Custom Tabs action, limited to the
     * Chrome package.
     */
    public static boolean hasCustomTabsService(Context context) {
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage("com.android.chrome");
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> resolveInfo = pm.queryIntentServices(serviceIntent, 0);
        // A null list and an empty list both mean that no provider resolved.
        if (resolveInfo == null || resolveInfo.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the service lazily on the first call, and later calls reuse it. Returns false only
     * if the constructor throws.
     */
    public static boolean initCustomTabsService() {
        try {
            if (customTabsService == null) {
                customTabsService = new ChromeCustomTabsService();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int loadState;

    public static Refreshable refreshable;

    public static RefreshResult primaryListener;
    public static RefreshResult secondaryListener;

    public static ColorProvider colorProvider;

    /**
     * Passes the application context to the SDK instead of the activity itself.
     */
    public static void initFacebook(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    public static void setSecondaryListener(RefreshResult r) {
        App.secondaryListener = r;
    }

    /**
     * Throws NullPointerException if refreshable has not been assigned yet.
     */
    public static void refresh() {
        refreshable.refresh();
    }

    public static void setPrimaryListener(RefreshResult r) {
        App.primaryListener = r;
    }

    /**
     * The cast throws ClassCastException if the application context is not an App. The result is
     * null if onCreate returned early or has not run yet.
     */
    public static AppComponent getAppComponent(Context context) {
        App app = (App) context.getApplicationContext();
        return app.appComponent;
    }

    public AppComponent appComponent;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex during attachBaseContext, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.log("App", "onCreate");

        // In ignored processes, appComponent, imageLoader and the image binder are never set.
        if (ComponentFactory.isIgnoredProcess(this)) {
            return;
        }

        appComponent = ComponentFactory.create(this);

        try {
            // If the package is not installed, NameNotFoundException is caught silently and no
            // hash is logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.example.grocerystore.v1",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, so each signature gives a 20-byte digest, which is logged
                // as Base64. A fresh digest is created for each signature.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getMemoryClass gives the approximate per-app heap limit in megabytes.
        int memClass = am.getMemoryClass();
        AppUtils.log("RAM", "" + memClass);
        //判斷是否有SD卡，如果有使用SD卡的cache目錄，
        //如果沒有就使用內部存儲空間的cache目錄
        AppUtils.log(getPackageName(), getPackageName());
        // getExternalCacheDir returns null when shared storage is unavailable.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }

        Picasso.Builder builder = new Picasso.Builder(getApplicationContext());

        OkHttpClient client = new OkHttpClient();
        // 1024 * 1024 * 100 = 104,857,600 bytes, a 100 MB HTTP disk cache in the chosen directory.
        Cache cache = new Cache(cacheDir, 1024 * 1024 * 100);
        client.setCache(cache);
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel. The memory cache
        // is capped at 20 * 1024 * 1024 = 20,971,520 bytes.
        imageLoader = builder
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .memoryCache(new LruCache(20 * 1024 * 1024))
                .loggingEnabled(false)
                .build();

        // If setSingletonInstance throws IllegalStateException, the error is swallowed, but the static
        // imageLoader field still holds the loader built above.
        try {
            Picasso.setSingletonInstance(imageLoader);
        } catch (IllegalStateException ignored) {

        }

        ComponentFactory.create(this);
        // The binder compares kind against enum names as strings. Any kind that matches none of
        // the checks falls through to the superclass default.
        ImageRegistry.setBinder(new ImageBinder() {
            @Override
            public Drawable createDrawable(Context context, String kind) {
                if (ImageRegistry.ImageKind.PROFILE.name().equals(kind)) {
                    return ProfileDrawables.load(context);
                }
                if (ImageRegistry.ImageKind.ACCOUNT_HEADER.name().equals(kind)) {
                    // A 56-size icon with a single-space label acts as a colour-only badge, here
                    // in the primary colour. The "customUrlItem" case below is the same icon in
                    // red.
                    return new IconBuilder(context)
                            .setText(" ")
                            .setColor(ResColor.primary)
                            .setSize(56);
                }

                if ("customUrlItem".equals(kind)) {
                    return new IconBuilder(context)
                            .setText(" ")
                            .setColor(ResColor.md_red_500)
                            .setSize(56);
                }

                return super.createDrawable(context, kind);
            }

            @Override
            public void loadInto(ImageView view, Uri imageUri, Drawable placeholder) {
                Context context = view.getContext();
                Glide.with(context)
                        .load(imageUri)
                        .placeholder(placeholder)
                        .into(view);
            }
        });

    }
}
