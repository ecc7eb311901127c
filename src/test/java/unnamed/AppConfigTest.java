/*
 * Parses small JSON configs through AppConfig and checks the results. Labels are resolved per
 * language with a fallback, descriptions are collected from every item list, and apiChanged
 * reports a new apiUrl only the first time it appears. The last test changes the static
 * App.apiUrl.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbetix.como.library.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config model: labels by language, descriptions and a moved API. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AppConfig parse(String json, int mode) throws Exception {
        return new AppConfig(new JSONObject(json), context, mode);
    }

    @Test
    public void labelsFollowTheLanguageWithTheFirstListedAsDefault() throws Exception {
        Network labels = parse("{\"labels\": {\"en\": {\"@home\": \"Home\"}, \"zh\": {\"@home\": \"主頁\"}}}", SplashTask.MODE_NORMAL).getNetwork();
        // "first" is not a listed language, so resolve falls back to the first one listed, en.
        assertEquals("Home", labels.resolve("first", "@home"));
        assertEquals("主頁", labels.resolve("zh", "@home"));
        // A key absent from the language's labels resolves to null rather than to the key itself.
        assertNull(labels.resolve("en", "@leave_app_message"));
        // build replaces the :lang placeholder in the URL with the language code.
        assertEquals("https://app.example/zh/home", labels.build("zh", "https://app.example/:lang/home"));
    }

    @Test
    public void descriptionsComeFromEveryItemList() throws Exception {
        AppConfig config = parse("{\"items\": [{\"id\": \"1\", \"name\": \"@home\"}],"
                + " \"memberItems\": [{\"id\": \"7\", \"name\": \"@profile\", \"description\": \"@profile_info\"}]}", SplashTask.MODE_NORMAL);
        // The description is found even though it sits in memberItems, not items.
        assertEquals("@profile_info", config.getPreferenceStore().getDescription("7"));
    }

    @Test
    public void aNewApiUrlIsTakenIntoUseOnce() throws Exception {
        // The first parse stores the URL in App.apiUrl and reports a change.
        assertTrue(parse("{\"apiUrl\": \"http://127.0.0.1:2/api\"}", SplashTask.MODE_NORMAL).apiChanged);
        assertEquals("http://127.0.0.1:2/api", App.apiUrl);
        // A second parse with the same URL finds it already in use, so apiChanged is false.
        assertFalse(parse("{\"apiUrl\": \"http://127.0.0.1:2/api\"}", SplashTask.MODE_NORMAL).apiChanged);
    }
}
