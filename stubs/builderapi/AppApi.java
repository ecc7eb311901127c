package builderapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Stand-in: the builder API's app and login actions, from data/apps.json (each app's status, version, config
 * file, promotion), the config files, and data/accounts.json (builder accounts and shop members).
 */
public class AppApi {
    static void register(BuilderApiServer api) {
        api.on("androidInstall", params -> app(api, params) != null ? "1" : "0");
        api.on("getAppConfig", params -> getAppConfig(api, params).toString());
        api.on("isPromoteApp", params -> {
            JSONObject app = app(api, params);
            JSONObject answer = new JSONObject().put("status", app != null);
            if (app != null) {
                answer.put("promote", app.optBoolean("promote")).put("splash", app.opt("promoteSplash"));
            }
            return answer.toString();
        });
        api.on("getMemberProfile", params -> {
            JSONObject member = find(api, "members", "email", params.get("email"), params.get("password"));
            return new JSONObject().put("member", member != null ? new JSONObject().put("status", member.getString("status")) : JSONObject.NULL).toString();
        });
        api.on("login", params -> {
            JSONObject account = find(api, "builders", "login", params.get("login"), params.get("password"));
            if (account == null) {
                return new JSONObject().put("status", false).put("message", "wrong login or password").toString();
            }
            return new JSONObject().put("status", true).put("adminToken", account.get("adminToken")).put("apps", account.get("apps")).toString();
        });
    }

    private static JSONObject app(BuilderApiServer api, Map<String, String> params) throws Exception {
        return new JSONObject(api.data("apps.json")).optJSONObject(String.valueOf(params.get("appId")));
    }

    /** A mode (admin, demo, promote) always gets the Json, from "config_<mode>" if the app names one. */
    private static JSONObject getAppConfig(BuilderApiServer api, Map<String, String> params) throws Exception {
        JSONObject app = app(api, params);
        if (app == null) {
            return new JSONObject().put("Status", "S");
        }
        String version = app.getString("version");
        String mode = params.get("mode");
        String json = api.data(app.optString(mode != null ? "config_" + mode : "config", app.getString("config")));
        JSONObject answer = new JSONObject().put("Status", app.getString("status")).put("Version", version)
                .put("ConfigFileMD5", app.optString("md5", md5(json)));
        if (mode != null || !version.equals(params.get("version"))) {
            answer.put("Json", json);
        }
        return answer;
    }

    private static JSONObject find(BuilderApiServer api, String list, String key, String name, String password) throws Exception {
        JSONArray entries = new JSONObject(api.data("accounts.json")).getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getString(key).equals(name) && entry.getString("password").equals(password)) {
                return entry;
            }
        }
        return null;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
