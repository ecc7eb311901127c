/*
 * Holds the colour and font objects, never null, and answers lookups with defaults: black for a
 * missing colour, null for a missing font. As a Parcelable, it writes both objects as JSON text,
 * and CREATOR parses them back in the same order, so it can travel in intents and bundles.
 */
package unnamed;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** The config's colours ("#RRGGBB" by key) and font names. */
public class ColorProvider implements Parcelable {
    public final JSONObject colors;
    public final JSONObject fonts;

    public ColorProvider(JSONObject colors, JSONObject fonts) {
        this.colors = colors != null ? colors : new JSONObject();
        this.fonts = fonts != null ? fonts : new JSONObject();
    }

    public String getColorHex(String key) {
        // A missing key gives "#000000".
        return colors.optString(key, "#000000");
    }

    public int getColor(String key) {
        // parseColor throws IllegalArgumentException for text it can't read, such as a value
        // without '#'.
        return Color.parseColor(getColorHex(key));
    }

    public String getFont(String key) {
        return fonts.optString(key, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order matters: createFromParcel reads colours first, then fonts.
        out.writeString(colors.toString());
        out.writeString(fonts.toString());
    }

    public static final Creator<ColorProvider> CREATOR = new Creator<ColorProvider>() {
        @Override
        public ColorProvider createFromParcel(Parcel in) {
            try {
                return new ColorProvider(new JSONObject(in.readString()), new JSONObject(in.readString()));
            } catch (JSONException e) {
                // The text came from toString, so a parse failure means the parcel is damaged. It
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ColorProvider[] newArray(int size) {
            return new ColorProvider[size];
        }
    };
}
