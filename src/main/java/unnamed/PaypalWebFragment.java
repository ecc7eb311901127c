/*
 * Builds the fragment with the URL stored in its arguments bundle, then at view creation returns a
 * bare WebView that loads it. Keeping the URL in the arguments, not in a field, lets it survive
 * when the framework recreates the fragment, since arguments are restored with it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The PayPal express-checkout page of an order, shown in the checkout's overlay frame.
 */
public class PaypalWebFragment extends Fragment {

    /**
     * Use this factory; a fragment made with the plain constructor has no arguments, and
     * onCreateView would fail reading the URL.
     */
    public static PaypalWebFragment newInstance(String paypalUrl) {
        PaypalWebFragment fragment = new PaypalWebFragment();
        Bundle args = new Bundle();
        args.putString("paypalUrl", paypalUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("paypalUrl"));
        return webView;
    }
}
