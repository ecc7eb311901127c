package builderapi;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in: the builder API's chat and push actions. getChat answers the chat of one user of one app
 * from data/chat.json, each message's video id encoded with the key loginType + loginId as the app
 * decodes it and its image or audio file under the server's URL; registerPush accepts a device's push
 * token for an app ("1").
 */
public class ChatApi {

    static void register(BuilderApiServer api) {
        api.on("getChat", params -> {
            JSONObject app = new JSONObject(api.data("chat.json")).optJSONObject(String.valueOf(params.get("appId")));
            JSONArray chat = app == null ? null : app.optJSONArray(String.valueOf(params.get("loginId")));
            if (chat == null) {
                return new JSONObject().put("status", false).toString();
            }
            String key = params.get("loginType") + params.get("loginId");
            for (int i = 0; i < chat.length(); i++) {
                JSONObject message = chat.getJSONObject(i);
                message.put("videoId", encode(message.getString("videoId"), key));
                for (String media : new String[]{"image", "audio"}) {
                    if (message.has(media)) {
                        message.put(media, api.url() + "/" + message.getString(media));
                    }
                }
            }
            return new JSONObject().put("status", true).put("data", chat).toString();
        });
        api.on("registerPush", params -> isEmpty(params.get("appId")) || isEmpty(params.get("token")) ? "0" : "1");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The inverse of AppUtils.decode: each byte XORed with the key's, cyclically, then Base64. */
    static String encode(String text, String key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(bytes);
    }
}
