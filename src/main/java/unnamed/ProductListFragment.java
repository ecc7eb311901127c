/*
 * Fetches the app's products, parses them into a ProductResponse and binds them with
 * ProductAdapter; tapping a row opens PaymentActivity. The product and the app-wide settings that
 * activity needs travel as intent extras. The layout field decides what createView inflates, which
 * lets a subclass switch to another layout while keeping the same list id.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralevan.view.product.PaymentActivity;
import com.zenbetix.como.library.App;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product page: lists the app's products from the API. A product opens PaymentActivity.
 */
public class ProductListFragment extends ApiListFragment {

    public int position;
    /**
     * Default list layout; a subclass replaces it before the view is created.
     */
    public int layout = R.layout.product_list;

    public void setPosition(int position) {
        this.position = position;
    }

    /** The API's product list for this app. */
    @Override
    public String getUrl() {
        return (App.apiUrl + "?action=getProductList&appId=:app_id").replace(":app_id", App.appId);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layout, container, false);
        // Whatever layout is used must contain R.id.product_list, or listView is left null.
        listView = rootView.findViewById(R.id.product_list);
        return rootView;
    }

    @Override
    public List read(JSONObject response) throws JSONException {
        // A ProductResponse is a ProductModel, which is what adapter's cast relies on.
        return new ProductResponse(response);
    }

    @Override
    public ListAdapter adapter(List rows) {
        // Holds only for rows produced by read above.
        return new ProductAdapter((ProductModel) rows);
    }

    @Override
    public void open(int position) {
        // position is the tapped row's index into the same rows the adapter shows.
        openProduct((ProductModel.Product) rows.get(position));
    }

    public void openProduct(ProductModel.Product product) {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        // Product is Parcelable, so it can go into the intent and be rebuilt in PaymentActivity.
        intent.putExtra("product", product);
        intent.putExtra("ThemeObject", App.colorProvider);
        intent.putExtra("LabelObject", App.network);
        intent.putExtra("appId", App.appId);
        intent.putExtra("apiUrl", App.apiUrl);
        startActivity(intent);
    }

    /** One row or cell per product: its first image, name and unit price. */
    public class ProductAdapter extends ArrayAdapter<ProductModel.Product> {

        public ProductAdapter(ProductModel products) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the adapter's default one.
            super(getActivity(), 0, products);
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.product_list_item, parent, false);
            }
            ProductModel.Product product = getItem(i);
            // Shows the first image URL, with the loading drawable until it arrives, fitted to the
            // view and center-cropped.
            App.imageLoader.load((String) product.getImageUrls().get(0))
                    .placeholder(DrawableIds.loading)
                    .fit()
                    .centerCrop()
                    .into((ImageView) view.findViewById(R.id.product_item_image));
            ((TextView) view.findViewById(R.id.product_item_name)).setText(product.getName());
            // Variable-priced products show priceB, all others priceA; with priceType 1, priceA 5
            // and priceB 12.5 the cell shows the currency, a space and 12.5 formatted by
            // AppUtils.formatPrice.
            double price = product.getPriceType() == product.TYPE_VARIABLE ? product.getPriceB() : product.getPriceA();
            ((TextView) view.findViewById(R.id.product_item_price)).setText(product.getCurrency() + " " + AppUtils.formatPrice(BigDecimal.valueOf(price)));
            return view;
        }
    }
}
