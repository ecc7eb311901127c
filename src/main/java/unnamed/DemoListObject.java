/*
 * Wraps the login answer's admin token and app array, and answers per-index questions about each
 * app. The object crosses component boundaries as a Parcelable: both fields are written back into
 * one JSON string and rebuilt through the same constructor, so the constructor's defaults also
 * hold after unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A builder account's apps, from the login answer: each app's id, name, type and splash url. */
public class DemoListObject implements Parcelable {
    public final String adminToken;
    public final JSONArray apps;

    /** One app of the list. */
    public static class App {
        public final JSONObject app;

        App(JSONObject app) {
            this.app = app;
        }

        /** "admin", "demo" or another type (promote). */
        public String getType() {
            return app.optString("type", null);
        }
    }

    public DemoListObject(JSONObject login) {
        // A missing token becomes the empty string, and a missing or non-array apps value becomes
        // an empty array, so size returns 0 instead of failing.
        adminToken = login.optString("adminToken", "");
        JSONArray list = login.optJSONArray("apps");
        apps = list != null ? list : new JSONArray();
    }

    public int size() {
        return apps.length();
    }

    public App getApp(int i) {
        return new App(apps.optJSONObject(i));
    }

    public String getAppId(int i) {
        return apps.optJSONObject(i).optString("appId", null);
    }

    public String getName(int i) {
        // Falls back to the app id when name is absent, so an entry {"appId":"a1"} is named a1.
        return apps.optJSONObject(i).optString("name", getAppId(i));
    }

    public String getSplashUrl(int i) {
        JSONObject app = apps.optJSONObject(i);
        // isNull is checked first because optString would turn a JSON null into the text "null";
        // an absent key also returns null here.
        return app.isNull("splash") ? null : app.optString("splash");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            // The whole object is one JSON string, and createFromParcel reads back exactly that
            // one string.
            out.writeString(new JSONObject().put("adminToken", adminToken).put("apps", apps).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<DemoListObject> CREATOR = new Creator<DemoListObject>() {
        @Override
        public DemoListObject createFromParcel(Parcel in) {
            try {
                return new DemoListObject(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public DemoListObject[] newArray(int size) {
            return new DemoListObject[size];
        }
    };
}
