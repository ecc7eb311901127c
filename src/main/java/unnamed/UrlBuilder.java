/*
 * Resolves a requested language against a JSON object keyed by language, falling back to the first
 * key, then uses the result to look up labels and fill ":lang" in urls. It parcels itself by
 * writing the JSON as text and parsing it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The config's labels per language. A language the labels lack (such as the preference's
 * default "first") means the first language listed.
 */
public class UrlBuilder implements Parcelable {
    public final JSONObject labels;

    public UrlBuilder(JSONObject labels) {
        // A null object becomes an empty one, so the methods never dereference null; with no keys,
        // getLanguageCode returns lang unchanged.
        this.labels = labels != null ? labels : new JSONObject();
    }

    /**
     * Example: with keys "en" then "zh", lang "zh" gives "zh", while lang "first" gives "en"; with
     * no keys "first" comes back as is.
     */
    public String getLanguageCode(String lang) {
        if (labels.has(lang)) {
            return lang;
        }
        Iterator<String> keys = labels.keys();
        return keys.hasNext() ? keys.next() : lang;
    }

    /** The label of key in lang, or null when there is none. */
    public String getLabel(String lang, String key) {
        JSONObject table = labels.optJSONObject(getLanguageCode(lang));
        // Null comes back when the language has no object or the key is missing; the null fallback
        // keeps optString from returning an empty string.
        return table == null || key == null ? null : table.optString(key, null);
    }

    /** The url with ":lang" replaced by the language code. */
    public String build(String lang, String url) {
        // Example: "a/:lang/b" with lang "fr", absent from labels whose first key is "en", gives
        // "a/en/b"; every ":lang" is replaced.
        return url == null ? null : url.replace(":lang", getLanguageCode(lang));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the JSON text is written, and createFromParcel reads exactly that one string back.
        out.writeString(labels.toString());
    }

    public static final Creator<UrlBuilder> CREATOR = new Creator<UrlBuilder>() {
        @Override
        public UrlBuilder createFromParcel(Parcel in) {
            try {
                return new UrlBuilder(new JSONObject(in.readString()));
            } catch (JSONException e) {
                // Creator methods cannot throw JSONException, so a parse failure becomes an
                // unchecked exception.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public UrlBuilder[] newArray(int size) {
            return new UrlBuilder[size];
        }
    };
}
