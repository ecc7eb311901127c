/*
 * Downloads a URL's body as UTF-8 text and parses it as one JSON object; readAll drains any Reader
 * into a string, and fetch connects it to the URL stream.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads a JSON answer of the builder API. */
public class ConfigFetcher {
    public static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        int c;
        // read returns -1 only at end of stream, so every char before it is kept; an empty body
        // gives an empty string, which JSONObject rejects with JSONException.
        while ((c = reader.read()) != -1) {
            text.append((char) c);
        }
        return text.toString();
    }

    public static JSONObject fetch(String url) throws IOException, JSONException {
        // try-with-resources closes the reader, and with it the URL stream, even when parsing
        // throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
            return new JSONObject(readAll(reader));
        }
    }
}
