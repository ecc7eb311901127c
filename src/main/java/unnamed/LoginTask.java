/*
 * Runs a builder account login as an AsyncTask. A loading dialog shows first, then the background
 * step posts the credentials synchronously and parses the reply. The UI step dismisses the dialog
 * and acts on the result. A null result shows the network notice, and a false status shows a
 * toast. Otherwise the credentials are stored for prefilling and the account's apps are read into
 * a DemoListObject. One app opens directly, several offer a chooser dialog, and none shows a
 * toast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dralevan.FirstStage.SecondSplashActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The builder session login: posts login and password to the API (?action=login), keeps them for
 * the login form, then opens the chosen app of the account in SecondSplashActivity.
 */
public class LoginTask extends AsyncTask<Void, Void, JSONObject> {
    private final Activity activity;
    private final String login;
    private final String password;
    private final String baseUrl;
    private LoadingDialog loadingDialog;

    public LoginTask(Activity activity, String login, String password, String baseUrl) {
        this.activity = activity;
        this.login = login;
        this.password = password;
        this.baseUrl = baseUrl;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new LoadingDialog(activity, "login", null);
        loadingDialog.show();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        // A one-element array lets the anonymous handler hand back the result. This works only
        // because SyncHttpClient runs the handler before post returns.
        final JSONObject[] answer = new JSONObject[1];
        RequestParams form = new RequestParams();
        form.put("login", login);
        form.put("password", password);
        // SyncHttpClient blocks this background thread until the response is handled, so answer[0]
        // is either filled or still null when it is returned.
        new SyncHttpClient().post(baseUrl + "?action=login", form, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    answer[0] = new JSONObject(new String(response));
                } catch (JSONException e) {
                    AppUtils.log("LoginTask", String.valueOf(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                AppUtils.log("LoginTask", String.valueOf(e));
            }
        });
        return answer[0];
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Null covers both a failed request and a body that was not valid JSON.
        if (answer == null) {
            NetworkNotice.show(activity);
            return;
        }
        // A missing status counts as a failed login.
        if (!answer.optBoolean("status", false)) {
            Toast.makeText(activity, "Login failed: wrong account name or pw", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.getSharedPreferences(activity.getString(PrefKeys.KEY), Context.MODE_PRIVATE).edit()
                .putString("loginEdit", login).putString("passwordEdit", password).commit();
        final DemoListObject apps = new DemoListObject(answer);
        if (apps.size() == 1) {
            openApp(apps, 0);
        } else if (apps.size() > 1) {
            String[] names = new String[apps.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = apps.getName(i);
            }
            // The dialog lists names in the same order as the DemoListObject, so the tapped index
            // maps straight to openApp.
            new AlertDialog.Builder(activity).setTitle("Choose an app").setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openApp(apps, which);
                }
            }).show();
        } else {
            Toast.makeText(activity, "This account has no apps", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the whole app list with the chosen index, rather than a single app, together with the
     * base URL used for this login.
     */
    private void openApp(DemoListObject apps, int index) {
        Intent intent = new Intent(activity, SecondSplashActivity.class);
        intent.putExtra("DemoListObject", apps);
        intent.putExtra("apiUrl", baseUrl);
        intent.putExtra("AppIndex", index);
        activity.startActivity(intent);
    }
}
