package builderapi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the builder API's shop actions. Products come from data/products.json (per app id);
 * orders are checked against them and kept in memory; the PayPal page of an order answers "not paid".
 */
public class ShopApi {

    static void register(BuilderApiServer api) {
        Map<String, JSONObject> orders = new HashMap<>();
        api.on("getProductList", params -> {
            JSONArray products = new JSONArray();
            JSONArray all = products(api, params.get("appId"));
            for (int i = 0; i < all.length(); i++) {
                String itemId = params.get("itemId");
                if (itemId == null || itemId.equals(all.getJSONObject(i).optString("itemId"))) {
                    products.put(all.getJSONObject(i));
                }
            }
            return new JSONObject().put("status", true).put("data", products).toString();
        });
        api.on("createOrder", params -> {
            List<String> errors = new ArrayList<>();
            JSONObject order = check(api, params, errors);
            if (!errors.isEmpty()) {
                return new JSONObject().put("status", true).put("data", new JSONObject().put("error", new JSONArray(errors))).toString();
            }
            String orderId = String.valueOf(1001 + orders.size());
            order.put("orderId", orderId).put("paid", false);
            orders.put(orderId, order);
            JSONObject data = new JSONObject().put("customerId", order.getString("customerId")).put("orderId", orderId);
            return new JSONObject().put("status", true).put("data", data).toString();
        });
        api.on("setExpressCheckout", params -> {
            JSONObject order = orders.get(params.get("orderId"));
            if (order == null || !order.getString("appId").equals(params.get("appId"))) {
                return new JSONObject().put("status", false).toString();
            }
            return new JSONObject().put("status", true).put("url", api.url() + "?action=paypalCheckout&orderId=" + params.get("orderId")).toString();
        });
        api.on("paypalCheckout", params -> {
            JSONObject order = orders.get(params.get("orderId"));
            return order == null ? new JSONObject().put("error", "no such order").toString()
                    : new JSONObject().put("orderId", order.get("orderId")).put("amount", order.get("amount")).put("paid", order.get("paid")).toString();
        });
    }

    private static JSONArray products(BuilderApiServer api, String appId) throws Exception {
        JSONObject all = new JSONObject(api.data("products.json"));
        return appId != null && all.has(appId) ? all.getJSONArray(appId) : new JSONArray();
    }

    /** The order to store with its amount, or the reasons it is refused added to errors. */
    private static JSONObject check(BuilderApiServer api, Map<String, String> params, List<String> errors) throws Exception {
        JSONArray products = products(api, params.get("appId"));
        if (products.length() == 0) {
            errors.add("Unknown app");
            return null;
        }
        JSONObject cart;
        try {
            cart = new JSONObject(params.get("cartJson"));
        } catch (JSONException | NullPointerException e) {
            errors.add("Invalid cart");
            return null;
        }
        boolean member = "FB".equals(params.get("loginType"));
        String customerId = member ? null : params.get("uuid");
        if (!member && (customerId == null || customerId.isEmpty())) {
            errors.add("Device uuid required");
        }
        JSONObject customer = cart.optJSONObject("customerInfo");
        JSONObject shipping = cart.optJSONObject("shipping");
        String email = customer == null ? "" : customer.optString("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("Email required");
        }
        BigDecimal amount = BigDecimal.ZERO;
        JSONArray items = cart.optJSONArray("cart");
        if (items == null || items.length() == 0) {
            errors.add("Empty cart");
        }
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject product = null;
            for (int p = 0; p < products.length(); p++) {
                if (products.getJSONObject(p).getString("productId").equals(item.optString("productId"))) {
                    product = products.getJSONObject(p);
                }
            }
            if (product == null) {
                errors.add("Unknown product " + item.optString("productId"));
                continue;
            }
            int quantity = item.optInt("quantity", 0);
            if (quantity < 1) {
                errors.add("Invalid quantity");
            }
            if (!product.getString("currency").equals(cart.optString("currency"))) {
                errors.add("Wrong currency");
            }
            if (!product.getJSONArray("paymentMethods").toString().contains("\"" + cart.optString("paymentMethod") + "\"")) {
                errors.add("Payment method not accepted");
            }
            if (product.optBoolean("nameRequired") && (customer == null || customer.optString("firstName").isEmpty())) {
                errors.add("Name required");
            }
            if (product.optBoolean("phoneRequired") && (customer == null || customer.optString("phone").isEmpty())) {
                errors.add("Phone required");
            }
            if (product.optBoolean("shippingRequired") && (shipping == null || shipping.optString("shippingAddress1").isEmpty() || shipping.optString("shippingAddress2").isEmpty())) {
                errors.add("Shipping address required");
            }
            BigDecimal unit = BigDecimal.valueOf(product.optDouble(product.optInt("priceType") == 1 ? "priceB" : "priceA"));
            BigDecimal subTotal = unit.multiply(BigDecimal.valueOf(quantity));
            boolean freeShipping = product.optBoolean("transportFree") || subTotal.compareTo(BigDecimal.valueOf(product.optDouble("threshold", Double.MAX_VALUE))) >= 0;
            amount = amount.add(subTotal).add(freeShipping ? BigDecimal.ZERO : BigDecimal.valueOf(product.optDouble("transportPrice", 0)));
        }
        return new JSONObject().put("appId", params.get("appId")).put("customerId", customerId != null ? customerId : email)
                .put("cart", cart).put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }
}
