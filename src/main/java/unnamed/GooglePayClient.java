/*
 * Builds Google Pay API version 2 request JSON and drives it through the Wallet PaymentsClient.
 * checkAvailability sends the base card request and reports the answer to its callback.
 * requestPayment adds merchant and transaction details, then lets AutoResolveHelper launch the
 * payment sheet. The sheet's outcome arrives in the activity's onActivityResult, which must pass
 * it to handleResult to extract the token. The callback given to requestPayment hears only about
 * request-building errors; the actual result goes to the callback given to handleResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Google Pay through the Wallet payments client; the result comes back to onActivityResult with REQUEST_CODE. */
public class GooglePayClient implements GooglePayHelper {
    /**
     * The activity must route results carrying this request code to handleResult.
     */
    public static int REQUEST_CODE = 991;
    public Activity activity;
    public PaymentsClient paymentsClient;

    public GooglePayClient(Activity activity) {
        this.activity = activity;
        paymentsClient = Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
    }

    /**
     * Shared request skeleton that allows Mastercard and Visa cards, paid by card number or by
     * device cryptogram. A null merchantId leaves out the tokenization specification, which the
     * readiness check does not use. requestPayment always passes a non-null id, because getString
     * would throw first.
     */
    public JSONObject baseRequest(String merchantId) throws JSONException {
        JSONObject card = new JSONObject().put("type", "CARD").put("parameters", new JSONObject()
                .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA")));
        if (merchantId != null) {
            card.put("tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject().put("gateway", "example").put("gatewayMerchantId", merchantId)));
        }
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(card));
    }

    @Override
    public void checkAvailability(final GooglePayAvailabilityCallback callback) {
        try {
            // The readiness task completes later on its listener, so the callback runs
            // asynchronously, after this method has returned.
            IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(baseRequest(null).toString());
            paymentsClient.isReadyToPay(request).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        // The task's Boolean result is passed on unchanged; true means Google Pay
                        // can be used on this device.
                        callback.onAvailable(task.getResult());
                    } else {
                        callback.onError(new GooglePayException(task.getException()));
                    }
                }
            });
        } catch (JSONException e) {
            callback.onError(new GooglePayException(e));
        }
    }

    @Override
    public void requestPayment(JSONObject params, GooglePayCallback callback) {
        try {
            // getString throws JSONException when merchant_id, merchant_name or total is missing,
            // which ends in PAY_ERROR. Currency defaults to HKD, and the country is always HK. For
            // example, {"merchant_id":"m","merchant_name":"Shop","total":"10.00"} asks for a final
            // price of 10.00 HKD.
            JSONObject request = baseRequest(params.getString("merchant_id"))
                    .put("merchantInfo", new JSONObject().put("merchantName", params.getString("merchant_name")))
                    .put("transactionInfo", new JSONObject().put("totalPriceStatus", "FINAL")
                            .put("totalPrice", params.getString("total"))
                            .put("currencyCode", params.optString("currency", "HKD"))
                            .put("countryCode", "HK"));
            // Starts the payment sheet for a result; on success nothing reaches the callback from
            // here.
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request.toString())),
                    activity, REQUEST_CODE);
        } catch (JSONException e) {
            callback.onResult(false, "PAY_ERROR");
        }
    }

    @Override
    public void handleResult(int resultCode, Intent data, GooglePayCallback callback) {
        if (resultCode != Activity.RESULT_OK) {
            // RESULT_CANCELED maps to PAY_CANCELED; every other non-OK result code maps to
            // PAY_ERROR.
            callback.onResult(false, resultCode == Activity.RESULT_CANCELED ? "PAY_CANCELED" : "PAY_ERROR");
            return;
        }
        try {
            JSONObject paymentData = new JSONObject(PaymentData.getFromIntent(data).toJson());
            // The token sits at paymentMethodData.tokenizationData.token in the returned payment
            // JSON; a missing level throws JSONException and is reported as PAY_ERROR.
            callback.onResult(true, paymentData.getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData").getString("token"));
        } catch (JSONException e) {
            callback.onResult(false, "PAY_ERROR");
        }
    }
}
