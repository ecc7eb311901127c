package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralevan.view.product.PaymentActivity;
import com.zenbetix.como.library.App;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;

/**
 * The product page: lists the app's products from the API. A product opens PaymentActivity.
 */
public class ProductListFragment extends Fragment {

    public int position;
    public int layout = R.layout.product_list;
    public AbsListView listView;
    public ProductTask productTask;

    public void setPosition(int position) {
        this.position = position;
    }

    /** The API's product list for this app. */
    public String productsUrl() {
        return (App.apiUrl + "?action=getProductList&appId=:app_id").replace(":app_id", App.locale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout, container, false);
        listView = rootView.findViewById(R.id.product_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                openProduct((ProductModel.Product) parent.getItemAtPosition(i));
            }
        });
        productTask = new ProductTask();
        productTask.execute(productsUrl());
        return rootView;
    }

    public void openProduct(ProductModel.Product product) {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("ThemeObject", App.analytics);
        intent.putExtra("LabelObject", App.network);
        intent.putExtra("appId", App.locale);
        intent.putExtra("apiUrl", App.apiUrl);
        startActivity(intent);
    }

    public class ProductTask extends AsyncTask<String, Void, ProductModel> {

        @Override
        protected ProductModel doInBackground(String... url) {
            try {
                return new ProductResponse(ConfigFetcher.fetch(url[0]));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ProductModel products) {
            if (products != null && isAdded()) {
                listView.setAdapter(new ProductAdapter(products));
            }
        }
    }

    /** One row or cell per product: its first image, name and unit price. */
    public class ProductAdapter extends ArrayAdapter<ProductModel.Product> {

        public ProductAdapter(ProductModel products) {
            super(getActivity(), 0, products);
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.product_list_item, parent, false);
            }
            ProductModel.Product product = getItem(i);
            App.imageLoader.load((String) product.getImageUrls().get(0))
                    .placeholder(DrawableIds.loading)
                    .fit()
                    .centerCrop()
                    .into((ImageView) view.findViewById(R.id.product_item_image));
            ((TextView) view.findViewById(R.id.product_item_name)).setText(product.getName());
            double price = product.getPriceType() == product.TYPE_VARIABLE ? product.getPriceB() : product.getPriceA();
            ((TextView) view.findViewById(R.id.product_item_price)).setText(product.getCurrency() + " " + AppUtils.formatPrice(BigDecimal.valueOf(price)));
            return view;
        }
    }
}
