/*
 * Builds the settings page from the preferences file: a switch bound to the "notification" flag
 * and one radio button per language code in App.network.labels. Every change is committed at once;
 * choosing a language also recreates the host activity, so every page is rebuilt and reads the new
 * "language" value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbetix.como.library.App;

import java.util.Iterator;
import java.util.Locale;

/** The settings page: notifications on or off, and the app's language (the config's languages). */
public class SettingFragment extends BaseFragment {
    public int position = -1;
    public SharedPreferences prefs;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the listeners below write through it later.
        prefs = getHostActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        CompoundButton notification = (CompoundButton) rootView.findViewById(R.id.web_notification);
        // On by default until the user changes it.
        notification.setChecked(prefs.getBoolean("notification", true));
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // commit writes synchronously, so the value is stored before the listener returns.
                prefs.edit().putBoolean("notification", isChecked).commit();
            }
        });
        RadioGroup languages = (RadioGroup) rootView.findViewById(R.id.web_languages);
        // The current language's code, compared with each code below to pre-check its button.
        String current = App.network.getLanguageCode(AppUtils.getLanguage(prefs));
        for (Iterator<String> codes = App.network.labels.keys(); codes.hasNext(); ) {
            final String code = codes.next();
            RadioButton button = new RadioButton(inflater.getContext());
            // The name is shown in the device's locale, so "de" reads "German" on an English
            // device.
            button.setText(Locale.forLanguageTag(code).getDisplayName());
            languages.addView(button);
            // Exactly one button is checked when the current code is among the keys; none is
            // checked otherwise.
            button.setChecked(code.equals(current));
            // A click listener, not a checked-change one, so tapping the language already selected
            // still saves it and recreates the activity.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.edit().putString("language", code).commit();
                    getHostActivity().recreate();
                }
            });
        }
        return rootView;
    }
}
