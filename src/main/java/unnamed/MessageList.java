/*
 * Turns a JSON array of chat entries into a list of immutable Message objects, keeping array
 * order. Each message reads six optional string fields, mapping absent or JSON-null values to Java
 * null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A chat history as getChat answers it: one Message per entry of its "data" array, in that order. */
public class MessageList extends ArrayList<MessageList.Message> {

    public MessageList() {
    }

    /**
     * getJSONObject throws for any entry that is not an object, so one bad entry fails the whole
     * list.
     */
    public MessageList(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            add(new Message(data.getJSONObject(i)));
        }
    }

    /** One message: "direction" is "inbound" or "outbound"; a missing text, image or audio is null. */
    public static class Message {
        private final String direction;
        private final String message;
        private final String imageUrl;
        private final String audioUrl;
        private final String label;
        private final String encodedVideoId;

        public Message(JSONObject json) {
            direction = text(json, "direction");
            message = text(json, "message");
            imageUrl = text(json, "image");
            audioUrl = text(json, "audio");
            label = text(json, "label");
            encodedVideoId = text(json, "videoId");
        }

        private static String text(JSONObject json, String key) {
            // isNull is true for both a missing key and an explicit JSON null, so both become
            // null. Any other value, even a number, is turned into its string form by optString.
            return json.isNull(key) ? null : json.optString(key);
        }

        public String getDirection() {
            return direction;
        }

        public String getMessage() {
            return message;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getLabel() {
            return label;
        }

        public String getEncodedVideoId() {
            return encodedVideoId;
        }
    }
}
