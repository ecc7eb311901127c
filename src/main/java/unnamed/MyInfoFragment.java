/*
 * Shows one line about the member, chosen from stored sign-in flags when the view is built. The
 * shop login shows its email, and a Facebook profile shows the word Facebook in its place.
 * Otherwise a not-signed-in notice appears.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetix.como.library.App;

/** The member's own information: how they signed in, their member id and email. */
public class MyInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences prefs = getHostActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.info_fragment, container, false);
        TextView text = (TextView) rootView.findViewById(R.id.web_text);
        // Checked first, so a member flagged for both logins is shown with the shop email.
        if (prefs.getBoolean("HKShop_Member_login", false)) {
            // The member id comes from AppUtils.getMemberId, not from these preferences.
            text.setText(getString(R.string.web_member, AppUtils.getMemberId(getHostActivity()), prefs.getString("email", "")));
        } else if (prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)) {
            text.setText(getString(R.string.web_member, AppUtils.getMemberId(getHostActivity()), "Facebook"));
        } else {
            text.setText(R.string.web_not_signed_in);
        }
        return rootView;
    }
}
