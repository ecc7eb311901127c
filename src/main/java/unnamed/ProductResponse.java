/*
 * Takes the response's "data" array and parses it through ProductModel's constructor; a response
 * without "data" throws JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API's product list answer, {"status": bool, "data": [products]}. Its Product is
 * ProductModel.Product: one product class under both names.
 */
public class ProductResponse extends ProductModel {

    public ProductResponse(JSONObject response) throws JSONException {
        super(response.getJSONArray("data"));
    }
}
