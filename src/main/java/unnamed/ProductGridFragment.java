/*
 * Reuses the product list's loading, parsing and product opening with a grid layout, narrows the
 * request to one item by appending its id, and shows a title above the grid in the user's
 * language. title and content are set by the host before display and carried across recreation in
 * the instance-state bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetix.como.library.App;

/**
 * The product page as a titled grid, listing the products of its item (the tab's content).
 */
public class ProductGridFragment extends ProductListFragment {

    public String title;
    public String content;

    public ProductGridFragment() {
        // Set in the constructor so it is in place before createView inflates it; the grid layout
        // must still contain R.id.product_list.
        layout = R.layout.product_grid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getUrl() {
        // Example: the parent URL with appId 7 and content "42" becomes
        // "...getProductList&appId=7&itemId=42".
        return super.getUrl() + "&itemId=" + content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only after recreation; on first creation the setters supply both values.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout; the title text is then resolved through App.network for
        // the language read from the preferences file named by KEY.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) rootView.findViewById(R.id.product_grid_title)).setText(App.network.resolve(AppUtils.getLanguage(
                getActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE)), title));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
    }
}
