/*
 * Offers Facebook login or logout on one button, depending on two stored flags that must both be
 * set to count as signed in. Login registers a callback on a new CallbackManager and starts the
 * SDK's login flow. It relies on onActivityResult forwarding the result into that manager. On
 * success, a Graph me request fetches id, name and email, stores them with the flags and restarts
 * the app. Logout clears the member login and restarts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenbetix.como.library.App;

import org.json.JSONObject;

import java.util.Arrays;

/** The account page: Facebook login, or logout when signed in; the app restarts with the member's items. */
public class LoginFragment extends BaseFragment {
    /**
     * Created anew on each login attempt and null until the first one, which is why
     * onActivityResult checks it before use.
     */
    public CallbackManager callbackManager;
    public SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = getHostActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        // Both the FB_Login profile marker and the member flag must be set; either one alone shows
        // the signed-out screen.
        final boolean signedIn = prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                && prefs.getBoolean("Fb_plus_Member_login", false);
        View rootView = inflater.inflate(R.layout.login_fragment, container, false);
        ((TextView) rootView.findViewById(R.id.web_text)).setText(signedIn ? R.string.web_signed_in : R.string.web_not_signed_in);
        Button button = (Button) rootView.findViewById(R.id.web_login);
        button.setText(signedIn ? R.string.web_logout : R.string.web_login_facebook);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signedIn) {
                    AppUtils.resetMemberLogin(prefs.edit());
                    AppUtils.restart(getHostActivity());
                } else {
                    login();
                }
            }
        });
        return rootView;
    }

    public void login() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The member's id, name and email are stored for the checkout and the talk.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // optString yields an empty string for any field the answer lacks, so a
                        // missing name or email is stored as empty rather than failing the write.
                        prefs.edit().putString("FB_Login", App.haveProfileKey).putBoolean("Fb_plus_Member_login", true)
                                .putString("Member_id", object.optString("id")).putString("Member_Name", object.optString("name"))
                                .putString("Member_Email", object.optString("email")).commit();
                        AppUtils.restart(getHostActivity());
                    }
                });
                Bundle parameters = new Bundle();
                // Limits the me request to exactly the three fields stored in onCompleted.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled login does nothing, and the screen stays signed out.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(getHostActivity(), "FacebookCallback Error", Toast.LENGTH_SHORT).show();
            }
        });
        // The SDK's result comes back through the activity and reaches callbackManager via
        // onActivityResult below.
        LoginManager.getInstance().logInWithReadPermissions(getHostActivity(), Arrays.asList("public_profile"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before any login attempt are handled only by the superclass.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
