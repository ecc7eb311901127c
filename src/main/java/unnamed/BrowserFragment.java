/*
 * Inflates a title bar and a web view, enables JavaScript and loads the url argument. Once loading
 * finishes, the title changes from the URL to the page's title. The colours and URL come from the
 * arguments set by newInstance, so they survive recreation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/** A web page with its own title bar, shown over the whole screen (the drawer's item 999). */
public class BrowserFragment extends BaseFragment {

    /**
     * The colours are packed ARGB ints, as setBackgroundColor and setTextColor take them.
     */
    public static BrowserFragment newInstance(String url, int titleColor, int toolbarColor) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("titleColor", titleColor);
        args.putInt("toolbarColor", toolbarColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browser_fragment, container, false);
        final TextView title = (TextView) rootView.findViewById(R.id.web_title);
        title.setBackgroundColor(getArguments().getInt("toolbarColor"));
        title.setTextColor(getArguments().getInt("titleColor"));
        // The URL serves as the title until the page reports its own.
        title.setText(getArguments().getString("url"));
        WebView webView = (WebView) rootView.findViewById(R.id.web_browser);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient also keeps link taps inside this web view instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, so the title follows navigation inside the view.
                title.setText(view.getTitle());
            }
        });
        webView.loadUrl(getArguments().getString("url"));
        return rootView;
    }
}
