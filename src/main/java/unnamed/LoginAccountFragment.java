/*
 * Builds one screen that switches on a stored sign-in flag. Signed out, it shows email and
 * password fields with a login button; signed in, it shows the stored email with a logout button.
 * Login posts the two fields to the API url chosen in preferences. An answer whose member status
 * is AVAILABLE stores the flag, email and password and restarts the app; anything else shows a
 * failure toast. Logout clears the member login through AppUtils and also restarts. The prefs
 * field is set in onCreateView, and login relies on it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** The shop's member login: email and password checked with the builder's getMemberProfile; logout when signed in. */
public class LoginAccountFragment extends BaseFragment {
    public int position = -1;
    public SharedPreferences prefs;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = getHostActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        // Read once per view creation, and the click handler captures this value. The button
        // therefore keeps its mode until the view is rebuilt, which the restart after login or
        // logout forces.
        final boolean signedIn = prefs.getBoolean("HKShop_Member_login", false);
        View rootView = inflater.inflate(R.layout.login_fragment, container, false);
        ((TextView) rootView.findViewById(R.id.web_text)).setText(signedIn ? prefs.getString("email", "") : getString(R.string.web_not_signed_in));
        final EditText email = (EditText) rootView.findViewById(R.id.web_email);
        final EditText password = (EditText) rootView.findViewById(R.id.web_password);
        email.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        password.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        Button button = (Button) rootView.findViewById(R.id.web_login);
        button.setText(signedIn ? R.string.web_logout : R.string.web_login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signedIn) {
                    AppUtils.resetMemberLogin(prefs.edit());
                    AppUtils.restart(getHostActivity());
                } else {
                    login(email.getText().toString(), password.getText().toString());
                }
            }
        });
        return rootView;
    }

    public void login(final String email, final String password) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        // Falls back to AppUtils.RETAIL_API_URL when no API url is stored. The action travels as a
        // query parameter, while the credentials go in the POST body.
        String url = prefs.getString("apiUrlInUse", AppUtils.RETAIL_API_URL) + "?action=getMemberProfile";
        new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONObject member = new JSONObject(new String(response)).optJSONObject("member");
                    // A missing member object, any status other than AVAILABLE, or a body that is
                    // not valid JSON all fall through to the same failure toast below.
                    if (member != null && "AVAILABLE".equals(member.optString("status"))) {
                        prefs.edit().putBoolean("HKShop_Member_login", true).putString("email", email)
                                .putString("memberloginPw", password).commit();
                        AppUtils.restart(getHostActivity());
                        // Returning here keeps the failure toast from showing after a successful
                        // login.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(getHostActivity(), R.string.web_login_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                Toast.makeText(getHostActivity(), "Please check your network.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
