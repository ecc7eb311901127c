/*
 * Static helpers. Their only shared state is the API URL fields and the preferences file named by
 * PrefKeys.KEY, which getDeviceUuid, getMemberId and resetMemberLogin use. The rest stand alone:
 * image scaling and tinting, colour and font helpers, hashing and decoding, intents for links and
 * images, and the status dialog that handleStatus shows for SplashTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.zenbetix.como.library.App;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's static helpers. The API base URLs are settings: their default is the system property
 * "api.url" (else a local address), and tests and the start command set them.
 */
public class AppUtils {
    /**
     * Read once when the class loads. The retail and sports URLs copy the value at that moment, so
     * later changes to DEFAULT_API_URL don't reach them.
     */
    public static String DEFAULT_API_URL = System.getProperty("api.url", "http://127.0.0.1:8080/api");
    public static String RETAIL_API_URL = DEFAULT_API_URL;
    public static String SPORTS_API_URL = DEFAULT_API_URL;

    public static void log(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * The same preferences file AppConfig uses for apiUrlInUse.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
    }

    /** A random id made on first use and kept in the preferences ("uuid"). */
    public static String getDeviceUuid(Context context) {
        SharedPreferences prefs = prefs(context);
        String uuid = prefs.getString("uuid", null);
        // commit writes at once, so later calls return the same id. Clearing the app's data makes
        // a new one.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static String getMemberId(Context context) {
        // Gives an empty string, not null, when no member is stored.
        return prefs(context).getString("Member_id", "");
    }

    public static String getLanguage(SharedPreferences prefs) {
        // "first" is the value used when no language has been chosen.
        return prefs.getString("language", "first");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Drawable scaleBitmap(Resources res, Bitmap bitmap, float scaleX, float scaleY) {
        // Each side is truncated to int and kept at 1 pixel or more, because createScaledBitmap
        // rejects zero sizes. Example: a 10x10 bitmap at scale 0.05 becomes 1x1, not 0x0.
        int width = Math.max(1, (int) (bitmap.getWidth() * scaleX));
        int height = Math.max(1, (int) (bitmap.getHeight() * scaleY));
        return new BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public static Drawable getScaledDrawable(Resources res, int drawableRes, float scaleX, float scaleY) {
        return scaleBitmap(res, BitmapFactory.decodeResource(res, drawableRes), scaleX, scaleY);
    }

    /** The bitmap's shape filled with color. */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // ARGB_8888 gives the copy its own alpha channel whatever the source's format. SRC_IN
        // keeps each source pixel's alpha and replaces its colour, so transparent areas stay
        // transparent.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /** The colour at 80 % brightness, for the status bar under a header of that colour. */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value channel is scaled, so V 1.0 becomes 0.8 while hue and saturation stay the
        // same. Alpha is carried over separately.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The font assets/fonts/fontName, or the default font when it is unset or missing. */
    public static Typeface loadTypeface(Context context, String fontName) {
        if (fontName == null) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** Drops the talk objects App holds for the closing main screen. */
    public static void releaseResources() {
        App.refreshable = null;
        App.downloader = null;
        App.syncManager = null;
        App.primaryListener = null;
        App.secondaryListener = null;
    }

    public static String formatPrice(BigDecimal price) {
        // Two decimals, rounded half up, with no exponent: 1.005 gives 1.01 and 2 gives 2.00.
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard against, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(String email) {
        // A null address counts as invalid rather than throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the API's ConfigFileMD5. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints each byte unsigned, so every byte gives two
                // characters and the result is always 32 long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tells the user why the app can't open and offers the way on: "P" (pending) goes on to the
     * splash, "001" (no network) and "MD5_ERR" (damaged download) retry, "S" (suspended) closes.
     */
    public static void handleStatus(final Activity activity, String status, final SplashTask self) {
        String message;
        String button = "Retry";
        // The default action, for the retry statuses: recreating restarts the activity from
        // onCreate.
        SweetAlertDialog.OnSweetClickListener next = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                activity.recreate();
            }
        };
        // A switch on a String throws NullPointerException when the status is null.
        switch (status) {
            case "P":
                message = "This app's subscription is pending.";
                button = "OK";
                next = new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        // Pending status doesn't block: after OK, the splash goes ahead.
                        self.showSplash();
                    }
                };
                break;
            case "001":
                message = "Please check your network connection.";
                break;
            case "MD5_ERR":
                message = "The app's settings could not be loaded. Please try again.";
                break;
            // Any status not named above, including S, closes the activity.
            default:
                message = "This app is not available.";
                button = "Close";
                next = new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        activity.finish();
                    }
                };
                break;
        }
        // A finishing activity can't show a dialog, so the status is dropped. The check comes
        // after the actions are chosen but before any window is made.
        if (activity.isFinishing()) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Notice")
                .setContentText(message)
                .setConfirmText(button)
                .setConfirmClickListener(next);
        // Not cancelable, so back or an outside tap can't skip the chosen action.
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Clears the stored member and Facebook login. */
    public static void resetMemberLogin(SharedPreferences.Editor editor) {
        // The login flags become false and the token slot gets App.noTokenKey, while ids and
        // credentials are removed. commit also saves any other edits pending on this editor.
        editor.putBoolean("HKShop_Member_login", false);
        editor.putBoolean("Fb_plus_Member_login", false);
        editor.putString("FB_Login", App.noTokenKey);
        editor.remove("Member_id").remove("Member_Name").remove("Member_Email").remove("email").remove("memberloginPw");
        editor.commit();
    }

    /** Starts the app again from its launcher screen. */
    public static void restart(Activity activity) {
        // NEW_TASK with CLEAR_TASK discards the current task, so the launcher activity starts on a
        // fresh back stack.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The file a camera picture is taken into. */
    public static File createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored, since an existing directory is fine. Every call gives the
        // same file name, so each new picture is written over the last.
        dir.mkdirs();
        return new File(dir, "camera.jpg");
    }

    /** Opens tel:, mailto:, sms:, geo: and market: links in their apps; false for any other url. */
    public static boolean handleUrl(String url, Context context, WebView webView) {
        // Example: a tel: link opens its app and returns true. An http URL returns false, so the
        // caller loads it itself.
        if (url == null || !url.matches("^(tel|mailto|sms|geo|market):.*")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Reverses the chat API's id encoding: Base64 of the UTF-8 text XORed with the key's bytes. */
    public static String decode(String encoded, String key) {
        byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        // Byte i is XORed with key byte i mod the key's length, so the key repeats over longer
        // data. The length check keeps the modulo from dividing by zero.
        for (int i = 0; i < data.length && k.length > 0; i++) {
            data[i] ^= k[i % k.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void openImage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        context.startActivity(intent);
    }
}
