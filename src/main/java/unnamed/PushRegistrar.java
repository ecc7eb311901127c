/*
 * Saves the token locally at once, then calls the registration URL on a new thread and records
 * whether the server answered exactly "1". The request runs off the calling thread because Android
 * forbids network I/O on the main thread. A failed request is only logged and leaves FM_register
 * as it was.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Registers the push token with the builder API (?action=registerPush&appId=&uuid=&token=, answer
 * "1"). It keeps the token as "registration_id"; "FM_register" turns true once the API accepts it.
 */
public class PushRegistrar {
    public static void register(final Application app, final String token) {
        // A null token stores nothing and sends no request.
        if (token == null) {
            return;
        }
        final SharedPreferences prefs = app.getSharedPreferences(app.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        // commit writes synchronously before the thread starts, so the token is saved even when
        // the request later fails.
        prefs.edit().putString("registration_id", token).commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = AppUtils.DEFAULT_API_URL + "?action=registerPush&appId=" + AppUtils.getAppPackage(app)
                            + "&uuid=" + AppUtils.getDeviceUuid(app) + "&token=" + URLEncoder.encode(token, "UTF-8");
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                        // Any answer other than "1", such as "0", stores false; the reader is
                        // closed by try-with-resources.
                        prefs.edit().putBoolean("FM_register", "1".equals(ConfigFetcher.readAll(reader))).commit();
                    }
                } catch (IOException e) {
                    // Also catches the encoding failure of URLEncoder, which is an IOException.
                    AppUtils.log("PushRegistrar", String.valueOf(e));
                }
            }
        }).start();
    }
}
