/*
 * Turns the API's JSON products into Product objects kept in an ArrayList, and lets each Product
 * travel between activities as a Parcelable. Parsing is strict for productId, imageUrls and
 * paymentMethods, which throw JSONException when absent, and lenient with defaults for every other
 * field. The parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so the two must be changed together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of Product objects parsed from the API's JSON array of products.
 */
public class ProductModel extends ArrayList<ProductModel.Product> {

    /**
     * Keeps the array's order; one malformed element throws and no list is built.
     */
    public ProductModel(JSONArray products) throws JSONException {
        for (int i = 0; i < products.length(); i++) {
            add(new Product(products.getJSONObject(i)));
        }
    }

    /**
     * One product with its prices, transport rule and the buyer details checkout requires.
     */
    public static class Product implements Parcelable {

        /**
         * Values of priceType; ProductListFragment shows priceB for TYPE_VARIABLE and priceA
         * otherwise.
         */
        public static final int TYPE_FIXED = 0;
        public static final int TYPE_VARIABLE = 1;

        public String productId, title, name, currency, termsText;
        public int priceType;
        public double priceA, priceB, transportPrice, threshold;
        public boolean transportFree, nameRequired, phoneRequired, shippingRequired;
        public ArrayList<String> imageUrls = new ArrayList<>();
        public ArrayList<String> paymentMethods = new ArrayList<>();

        public Product(JSONObject product) throws JSONException {
            productId = product.getString("productId");
            title = product.optString("title");
            name = product.optString("name");
            currency = product.optString("currency");
            termsText = product.optString("termsText");
            // A missing priceType becomes TYPE_FIXED; any other number is kept as it is.
            priceType = product.optInt("priceType", TYPE_FIXED);
            // Missing prices, and the transport price below, default to 0.
            priceA = product.optDouble("priceA", 0);
            priceB = product.optDouble("priceB", 0);
            transportPrice = product.optDouble("transportPrice", 0);
            // A missing threshold becomes Double.MAX_VALUE, a value no finite amount exceeds.
            threshold = product.optDouble("threshold", Double.MAX_VALUE);
            // Missing flags read as false.
            transportFree = product.optBoolean("transportFree");
            nameRequired = product.optBoolean("nameRequired");
            phoneRequired = product.optBoolean("phoneRequired");
            shippingRequired = product.optBoolean("shippingRequired");
            // Unlike the fields above, both arrays are required; a product without either throws.
            JSONArray images = product.getJSONArray("imageUrls");
            for (int i = 0; i < images.length(); i++) {
                imageUrls.add(images.getString(i));
            }
            JSONArray methods = product.getJSONArray("paymentMethods");
            for (int i = 0; i < methods.length(); i++) {
                paymentMethods.add(methods.getString(i));
            }
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; any change to one side
         * must be mirrored on the other.
         */
        protected Product(Parcel in) {
            productId = in.readString();
            title = in.readString();
            name = in.readString();
            currency = in.readString();
            termsText = in.readString();
            priceType = in.readInt();
            priceA = in.readDouble();
            priceB = in.readDouble();
            transportPrice = in.readDouble();
            threshold = in.readDouble();
            // The four flags travel as one array and are read back by index, in the order they are
            // written.
            boolean[] flags = in.createBooleanArray();
            transportFree = flags[0];
            nameRequired = flags[1];
            phoneRequired = flags[2];
            shippingRequired = flags[3];
            // readStringList fills the lists created empty at their declaration.
            in.readStringList(imageUrls);
            in.readStringList(paymentMethods);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(productId);
            dest.writeString(title);
            dest.writeString(name);
            dest.writeString(currency);
            dest.writeString(termsText);
            dest.writeInt(priceType);
            dest.writeDouble(priceA);
            dest.writeDouble(priceB);
            dest.writeDouble(transportPrice);
            dest.writeDouble(threshold);
            // The index order here, transportFree, nameRequired, phoneRequired, shippingRequired,
            // is the one the parcel constructor reads.
            dest.writeBooleanArray(new boolean[]{transportFree, nameRequired, phoneRequired, shippingRequired});
            dest.writeStringList(imageUrls);
            dest.writeStringList(paymentMethods);
        }

        @Override
        public int describeContents() {
            // 0 because the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Parcelable needs this static CREATOR to rebuild a Product, for example from an intent
         * extra.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCurrency() {
            return currency;
        }

        public String getTermsText() {
            return termsText;
        }

        public int getPriceType() {
            return priceType;
        }

        public double getPriceA() {
            return priceA;
        }

        public double getPriceB() {
            return priceB;
        }

        public double getTransportPrice() {
            return transportPrice;
        }

        public double getThreshold() {
            return threshold;
        }

        public boolean isTransportFree() {
            return transportFree;
        }

        public boolean isNameRequired() {
            return nameRequired;
        }

        public boolean isPhoneRequired() {
            return phoneRequired;
        }

        public boolean isShippingRequired() {
            return shippingRequired;
        }

        /**
         * Returns the live list under a raw type, so callers cast its elements, as ProductAdapter
         * does.
         */
        public List getImageUrls() {
            return imageUrls;
        }

        public ArrayList getPaymentMethods() {
            return paymentMethods;
        }
    }
}
