/*
 * Runs a single-product checkout screen: onCreate reads the product, theme, labels, app id and API
 * base URL from the intent extras, then calls the init methods in a fixed order, because each one
 * uses views or fields that earlier steps set. The quantity buttons recompute subtotal, shipping
 * and total on every tap, and the quantity and shipping text they leave on screen is later read
 * back into the order. Pressing pay checks the network, the card form and the personal details,
 * then starts CreateOrderTask. That task builds the order JSON, creates the order and fetches a
 * checkout URL on a background thread, then shows the page in an overlay frame. Overlay frames for
 * the contact form and the checkout page sit on top of the window, and onBackPressed takes them
 * down in order.
 */
package com.dralevan.view.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import com.zenbetix.como.library.App;
import com.devmarvel.creditcardentry.library.CreditCardForm;

import info.hoang8f.widget.FButton;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefKeys;
import unnamed.CreditCardDialog;
import unnamed.ResColor;
import unnamed.DrawableIds;
import unnamed.PriceCalculator;
import unnamed.ResId;
import unnamed.AppUtils;
import unnamed.UrlBuilder;
import unnamed.LayoutIds;
import unnamed.ClickListener;
import unnamed.ColorProvider;
import unnamed.PaypalWebFragment;
import unnamed.ProductModel;

public class PaymentActivity extends AppCompatActivity {
    public ColorProvider theme;
    public UrlBuilder labels;
    /**
     * Set by setPaymentMethodChecked and setPaymentMethodUnchecked; together with personalSelected
     * it decides whether onBackPressed scrolls to the pay button.
     */
    public Boolean paymentMethodSelected = false;
    public Boolean personalSelected = false;
    public Handler handler = new Handler();
    /**
     * Stays null unless the first payment method is not "paypal"; the pay button treats null as
     * "no card needed" and skips the card check.
     */
    public CreditCardDialog creditCardFragment;
    public PaymentInfoFragment personalFragment;
    public ProductModel.Product product;
    public TextView totalPrice;
    public TextView subTotalPrice;
    public TextView transportPrice;
    public TextView quantityView;
    public TextView toolbarTitle;
    public int maxQuantity = 50;
    public ImageView personalInfoIcon;
    public ImageView paymentMethodIcon;
    public ImageView creditCardIcon;
    public TextView personalName;
    public TextView personalNumber;
    public TextView personalAddress;
    public TextView personalEmail;
    /**
     * Base endpoint for both order requests; each request appends its own "?action=" query.
     */
    public String apiUrl;
    public String appId;
    public PaymentMethods paymentMethods;
    public LinearLayout payerInfoLayout;
    public ScrollView scrollView;
    /**
     * Both this field and activity are set to this at the start of onCreate, so getHostActivity
     * returns null before that point.
     */
    public Context context;
    public Activity activity;
    /**
     * Holds the running order task so that onPause can cancel it; it is cleared after cancelling.
     */
    public CreateOrderTask orderTask;
    /**
     * Opened in onCreate from the file named by PrefKeys.KEY; a non-null "Member_id" entry is how
     * this screen tells a logged-in member from a guest.
     */
    public SharedPreferences preferences;

    /**
     * Returns the activity field rather than this, which is why onPostExecute checks the result
     * for null before touching any UI.
     */
    private Activity getHostActivity() {
        return activity;
    }

    /**
     * Shows the preview block and shows the name, phone and address rows only for fields the
     * product requires; the email row's visibility is left as it was.
     */
    public void updatePersonalPreview() {
        LinearLayout personalPreview = payerInfoLayout.findViewById(ResId.pesonal_preview);
        personalPreview.setVisibility(View.VISIBLE);
        if (product.isNameRequired()) {
            personalName.setVisibility(View.VISIBLE);
        } else {
            personalName.setVisibility(View.GONE);
        }
        if (product.isPhoneRequired()) {
            personalNumber.setVisibility(View.VISIBLE);
        } else {
            personalNumber.setVisibility(View.GONE);
        }
        if (product.isShippingRequired()) {
            personalAddress.setVisibility(View.VISIBLE);
        } else {
            personalAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the product's payment method list; the selected method is fixed to the first entry at
     * construction and this class offers no way to change it.
     */
    public class PaymentMethods {
        public ArrayList paymentMethodList;
        public String selectedMethod;
        public boolean notPaypal = false;

        /**
         * The list must hold at least one String; an empty list makes get(0) throw. For ["paypal",
         * "card"] the selected method is "paypal" and notPaypal is false, so no card form is
         * created.
         */
        public PaymentMethods(ArrayList paymentMethodList) {
            this.paymentMethodList = paymentMethodList;
            this.selectedMethod = (String) paymentMethodList.get(0);
            // Every method other than PayPal needs the credit card form
            notPaypal = !((String) paymentMethodList.get(0)).equals("paypal");
        }

        /**
         * initPayerInfo uses this to mark the payment method row as already done when there is
         * nothing to choose.
         */
        public boolean hasSingleMethod() {
            return paymentMethodList.size() == 1;
        }

        public boolean isNotPaypal() {
            return notPaypal;
        }

        public int getMethodCount() {
            return paymentMethodList.size();
        }

        public String getSelectedMethod() {
            return selectedMethod;
        }
    }

    /**
     * Builds the order body from the live screen state: cart, optional shipping, customer info,
     * currency, method and language. A JSONException is only printed, so the caller may get a
     * partly filled object. personalFragment must exist whenever the buyer is a guest or the
     * product needs shipping or a phone, because its getters are called directly.
     */
    public final JSONObject buildOrderJson() {
        JSONObject orderJson = new JSONObject();
        try {
            JSONArray cartJSONArray = new JSONArray();
            JSONObject cartObject = new JSONObject();
            cartObject.put("productId", product.getProductId());
            // Quantity is sent as the text currently in the stepper, for example "3", not as a
            // number; the stepper view is the only place the quantity is kept.
            cartObject.put("quantity", quantityView.getText().toString());
            cartJSONArray.put(cartObject);
            orderJson.put("cart", cartJSONArray);

            if (product.isShippingRequired()) {
                JSONObject shippingInfo = new JSONObject();
                // The shipping amount is the displayed, already formatted text of transportPrice,
                // so it reflects the free-shipping threshold the quantity buttons last applied.
                shippingInfo.put("shippingAmount", transportPrice.getText().toString());
                shippingInfo.put("shippingAddress1", personalFragment.getAddress1());
                shippingInfo.put("shippingAddress2", personalFragment.getAddress2());
                orderJson.put("shipping", shippingInfo);
            }

            JSONObject customerInfo = new JSONObject();

            // Members get their stored name as firstName and an empty lastName, even when the
            // product requires a name; the form's name is used only for guests.
            if (preferences.getString("Member_id", null) != null) {
                customerInfo.put("firstName", preferences.getString("Member_Name", ""));
                customerInfo.put("lastName", "");
            } else if (product.isNameRequired()) {
                customerInfo.put("firstName", personalFragment.getFirstName());
                customerInfo.put("lastName", personalFragment.getLastName());
            }
            // Members' email comes from preferences and guests' from the form, matching what
            // initPayerInfo shows in the preview.
            customerInfo.put("email", preferences.getString("Member_id", null) != null ? preferences.getString("Member_Email", "") : personalFragment.getEmail());

            if (product.isPhoneRequired()) {
                customerInfo.put("phone", personalFragment.getPhone());
            }
            orderJson.put("customerInfo", customerInfo);
            orderJson.put("currency", product.getCurrency());
            orderJson.put("paymentMethod", paymentMethods.getSelectedMethod());
            // The language is read from the same preference file that onCreate opens, so it
            // matches the labels shown on this screen.
            orderJson.put("language", AppUtils.getLanguage(PaymentActivity.this.getHostActivity().getSharedPreferences(PaymentActivity.this.getHostActivity().getString(PrefKeys.KEY), Context.MODE_PRIVATE)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderJson;
    }

    /**
     * Order flow in three phases: onPreExecute shows a progress dialog on the UI thread,
     * doInBackground runs two blocking requests one after the other, and onPostExecute opens the
     * checkout page. The result fields are written on the background thread and read afterwards on
     * the UI thread.
     */
    public class CreateOrderTask extends AsyncTask<Object, Integer, Boolean> {

        public SweetAlertDialog progressDialog;

        public JSONObject responseData;
        public Boolean success;
        public String link, customerId, orderId, paypalUrl;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog belongs to this task and is closed by onPostExecute, or by onCancelled
            // when onPause stops the task.
            progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
            if (AppUtils.getAppPackage(getHostActivity()).equals("com.example.partnerapp")) {
                progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(activity, ResColor.text_reformabit));
            }
            progressDialog.show();
            // Clearing the results means onPostExecute opens a page only if this run actually
            // fetched a checkout URL.
            customerId = orderId = paypalUrl = null;
            success = false;
        }

        @Override
        public Boolean doInBackground(Object... args) {
            // With no network the task returns false without a request; onPostExecute then only
            // closes the dialog.
            if (AppUtils.isNetworkAvailable(getHostActivity())) {

                JSONObject cartObject = buildOrderJson();
                RequestParams params = new RequestParams();
                params.put("appId", appId);
                params.put("cartJson", cartObject.toString());

                // A stored member id sends loginType "FB"; otherwise the device uuid identifies
                // the buyer.
                if (preferences.getString("Member_id", null) != null) {
                    params.put("loginType", "FB");
                } else {
                    params.put("loginType", "uuid");
                    params.put("uuid", AppUtils.getDeviceUuid(getHostActivity()));
                }

                AppUtils.log("URLEncoder.encode(main.toString())!!!!!!", cartObject.toString());

                link = apiUrl + "?action=createOrder";

                AppUtils.log("link!!!!!!", link);
                // SyncHttpClient runs the request and its handler on this background thread and
                // returns only after the handler has finished, so the success value returned below
                // already holds the final outcome, including that of the nested checkout request.
                new SyncHttpClient().get(link, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String str = new String(responseBody);
                        AppUtils.log("str", str);

                        JSONObject obj;

                        try {
                            obj = new JSONObject(str);
                            AppUtils.log("obj", obj.toString());
                            // Expected reply: a boolean "status" and, on success, a "data" object
                            // that holds either an "error" array or "customerId" and "orderId".
                            if (!obj.isNull("status")) {
                                success = obj.getBoolean("status");
                                if (success) {
                                    responseData = obj.getJSONObject("data");
                                    // A server-side error shows its first message as a toast on
                                    // the UI thread and stops the flow before any checkout request
                                    // is made.
                                    if (!responseData.isNull("error") && responseData.getJSONArray("error") != null) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    Toast.makeText(getHostActivity(), responseData.getJSONArray("error").getString(0), Toast.LENGTH_SHORT).show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    success = false;
                                                }
                                            }
                                        });
                                        // Set here as well as inside the runnable, because the
                                        // runnable runs later on the UI thread, after
                                        // doInBackground may already have returned.
                                        success = false;
                                    } else {
                                        // A missing key makes getString throw, which the catch
                                        // below turns into success = false.
                                        customerId = responseData.getString("customerId");
                                        orderId = responseData.getString("orderId");
                                        AppUtils.log("orderId", orderId);
                                        if (customerId == null || orderId == null) {
                                            success = false;
                                        } else {
                                            // Second request: fetch the PayPal checkout URL for the created order
                                            String link = apiUrl + "?action=setExpressCheckout&appId=:app_id&orderId=:orderId";
                                            // Fills the placeholders without URL encoding: appId
                                            // "42" and orderId "1001" give
                                            // "?action=setExpressCheckout&appId=42&orderId=1001"
                                            // after apiUrl.
                                            link = link.replace(":app_id", appId);
                                            link = link.replace(":orderId", orderId);
                                            AppUtils.log("link", link);
                                            AsyncHttpClient requestPaypal = new SyncHttpClient();
                                            // The 60 second timeout applies only to this checkout
                                            // request; the createOrder request uses the client's
                                            // default.
                                            requestPaypal.setTimeout(60000);
                                            requestPaypal.get(link, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    try {
                                                        String str = new String(responseBody);
                                                        AppUtils.log("str", str);

                                                        JSONObject obj = new JSONObject(str);
                                                        if (!obj.isNull("status")) {
                                                            // This overwrites the createOrder result, so the
                                                            // task succeeds only if both calls report status
                                                            // true; a true status without a "url" key throws and
                                                            // resets success to false.
                                                            success = obj.getBoolean("status");
                                                            if (success) {
                                                                paypalUrl = obj.getString("url");
                                                            }
                                                        } else {
                                                            success = false;
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        success = false;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    // Any HTTP error or transport failure on the
                                                    // checkout call ends the task with false.
                                                    success = false;
                                                }
                                            });
                                            AppUtils.log("endUser_paypal_LINK", link);
                                        }
                                    }
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            success = false;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Any HTTP error or transport failure on createOrder ends the task with
                        // false and skips the checkout call.
                        success = false;

                    }
                });
                return success;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Guards the UI work below when the host reference is gone.
            if (getHostActivity() == null) return;

            if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();

            // A checkout page opens only when the task reports success and a URL arrived; on
            // failure nothing is shown beyond closing the dialog, except the toast already raised
            // for server errors.
            if (result && paypalUrl != null) {
                // The network is checked again because it can drop between the end of the
                // background work and this callback.
                if (AppUtils.isNetworkAvailable(getHostActivity())) {
                    if (customerId == null || orderId == null) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText("Something went wrong! Please try again.").show();
                    } else {
                        String paypal_url = apiUrl + "?action=setExpressCheckout&appId=:app_id&orderId=:orderId";
                        paypal_url = paypal_url.replace(":order_id", orderId);
                        AppUtils.log("endUser_paypal_LINK", paypal_url);
                        // The server-supplied checkout URL is loaded in a web fragment inside the
                        // frame3 overlay, which onBackPressed removes before handling anything
                        // else.
                        PaypalWebFragment frag = PaypalWebFragment.newInstance(paypalUrl);
                        displayFrame3(frag);
                    }
                } else {
                    // The progress dialog is already closing, so the message gets its own dialog.
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...!").setContentText("Please check your network.").setConfirmText("OK").show();
                }
            }

        }

        /**
         * A task that onPause cancelled ends here instead of in onPostExecute, and closes its
         * progress dialog the same way, unless the screen is already gone.
         */
        @Override
        public void onCancelled() {
            if (!isDestroyed() && progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
        }

    }


    /**
     * Must run first among the init methods, because setContentView here inflates the layout that
     * every later findViewById searches. Toolbar text and background come from the theme keys
     * "Header_Font" and "Header", and the title starts as the product title that onBackPressed
     * restores.
     */
    public final void initToolbar() {

        setContentView(LayoutIds.payment);

        Toolbar toolbar = (Toolbar) findViewById(ResId.toolbar);

        toolbarTitle = (TextView) toolbar.findViewById(ResId.toolbar_title);

        setSupportActionBar(toolbar);

        toolbarTitle.setText(product.getTitle());
        toolbarTitle.setTextColor(theme.getColor("Header_Font"));
        toolbarTitle.setTypeface(App.typeface);
        toolbar.setBackgroundColor(theme.getColor("Header"));
        final ActionBar actionBar = getSupportActionBar();

        // One app package gets a different back arrow drawable; both are scaled to 0.6 of their
        // size in each direction.
        switch (AppUtils.getAppPackage(this)) {
            case "com.example.partnerapp":
                actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.stat_back, 0.6f, 0.6f));

                break;
            default:
                actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.left, 0.6f, 0.6f));

        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(false);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar; on newer ones it is a darker shade of the header colour.
        if (Build.VERSION.SDK_INT >= 21) {
            int open_header_color = Color.parseColor(theme.getColorHex("Header"));
            getWindow().setStatusBarColor(AppUtils.darkenColor(open_header_color));
        }
    }

    /**
     * Builds the three payer rows: payment method, card and personal details. It needs product,
     * paymentMethods, labels and preferences set, creates creditCardFragment only for a non-PayPal
     * first method, and always creates personalFragment. A member whose product needs no phone is
     * marked complete here without any form.
     */
    public final void initPayerInfo() {
        payerInfoLayout = (LinearLayout) findViewById(ResId.payer_info);
        final LinearLayout payment_field = (LinearLayout) payerInfoLayout.findViewById(ResId.payment_method_field);
        paymentMethodIcon = (ImageView) payerInfoLayout.findViewById(ResId.payment_method);
        ((TextView) payerInfoLayout.findViewById(ResId.payment_method_text)).setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_method"));
        // With one method the row starts checked and its click does nothing; with several it
        // starts unchecked and its click only logs the method count.
        if (paymentMethods.hasSingleMethod()) {
            setPaymentMethodChecked();
            payment_field.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View v) {
                }
            });
        } else {
            setPaymentMethodUnchecked();
            payment_field.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View v) {
                    AppUtils.log("Number of Payment Method", paymentMethods.getMethodCount() + "");
                }
            });
        }

        RelativeLayout creditCardField = (RelativeLayout) payerInfoLayout.findViewById(ResId.payer_credit_card_field);
        if (paymentMethods.isNotPaypal()) {
            creditCardField.setVisibility(View.VISIBLE);
            creditCardFragment = new CreditCardDialog();
            creditCardIcon = (ImageView) payerInfoLayout.findViewById(ResId.payer_credit_card);
            creditCardIcon.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View v) {
                    // The tag lookup and the isShowing check together keep a quick double tap from
                    // showing the card dialog twice.
                    if (PaymentActivity.this.getSupportFragmentManager().findFragmentByTag("credit_dialog") == null && !creditCardFragment.isShowing()) {
                        creditCardFragment.show(PaymentActivity.this.getSupportFragmentManager(), "credit_dialog");
                    }
                }
            });
        } else {
            creditCardField.setVisibility(View.GONE);
        }

        final LinearLayout personalInfoField = (LinearLayout) payerInfoLayout.findViewById(ResId.payer_personal_field);

        personalInfoField.setVisibility(View.VISIBLE);
        personalFragment = PaymentInfoFragment.newInstance(product, labels);

        ((TextView) payerInfoLayout.findViewById(ResId.Payer_detail_text)).setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_contact"));
        personalInfoIcon = (ImageView) payerInfoLayout.findViewById(ResId.payer_personal_info);
        LinearLayout personalPreview = payerInfoLayout.findViewById(ResId.pesonal_preview);
        personalName = personalPreview.findViewById(ResId.personal_name_field);
        personalNumber = personalPreview.findViewById(ResId.personal_num_field);
        personalAddress = personalPreview.findViewById(ResId.personal_address_field);
        personalEmail = personalPreview.findViewById(ResId.personal_email_field);
        // Members see their stored name and email in the preview; phone and address rows stay
        // hidden.
        if (preferences.getString("Member_id", null) != null) {
            personalPreview.setVisibility(View.VISIBLE);
            personalName.setVisibility(View.VISIBLE);
            personalNumber.setVisibility(View.GONE);
            personalAddress.setVisibility(View.GONE);
            personalEmail.setVisibility(View.VISIBLE);
            personalEmail.setText(preferences.getString("Member_Email", ""));
            if (preferences.getString("Member_id", null) != null) {
                personalName.setText(preferences.getString("Member_Name", ""));
            }

            // Without a phone requirement the member's stored data counts as complete: the
            // fragment is marked valid, the icon shows a check, and the row gets no click
            // listener, so the form cannot be opened.
            if (!product.isPhoneRequired()) {
                personalFragment.setValid(true);
                personalInfoIcon.setImageResource(DrawableIds.checked_icon);
                personalSelected = true;
            } else {
                // With a phone requirement the member must still open and submit the form, so the
                // fragment starts invalid.
                personalFragment.setValid(false);
                personalInfoIcon.setImageResource(DrawableIds.add);
                personalSelected = false;


                personalInfoField.setOnClickListener(new ClickListener() {

                    @Override
                    public void onClicked(View v) {

                        // After the first open the overlay frame already exists, so it is only
                        // made visible again; this keeps what was typed in the form. The first
                        // open goes through displayFrame2, which inflates the frame. The toolbar
                        // switches to the contact label and onBackPressed restores the product
                        // title.
                        final View f = findViewById(ResId.content_frame2);
                        toolbarTitle.setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_contact"));
                        if (f != null) {
                            f.setVisibility(View.VISIBLE);
                        } else {
                            displayFrame2(personalFragment);
                        }
                    }
                });

            }
        } else {
            personalInfoField.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View v) {
                    final View f = findViewById(ResId.content_frame2);
                    toolbarTitle.setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_contact"));
                    if (f != null) {
                        f.setVisibility(View.VISIBLE);
                    } else {
                        displayFrame2(personalFragment);
                    }
                }
            });
        }
    }

    /**
     * creditCardIcon is set only when the card row is shown, so this and setCreditCardUnchecked
     * need a non-PayPal first method.
     */
    public void setCreditCardChecked() {
        creditCardIcon.setImageResource(DrawableIds.checked_icon);
    }

    public void setCreditCardUnchecked() {
        creditCardIcon.setImageResource(DrawableIds.add);
    }

    public void onCardFieldChanged(CreditCardForm view, String creditCardNum, String expDate,
                                   String CVV) {

        if (creditCardNum.length() == 1) {
            int creditCardIconDrawable = Integer.parseInt(creditCardNum);
        }

    }

    /**
     * personalSelected feeds the auto-scroll decision in onBackPressed.
     */
    public void setPersonalChecked() {
        personalInfoIcon.setImageResource(DrawableIds.checked_icon);
        personalSelected = true;
    }

    /**
     * The given activity only supplies resources for decoding; the plus drawable is decoded to a
     * bitmap and tinted red to mark the row as incomplete.
     */
    public void setPersonalUnchecked(Activity activity) {
        Bitmap myBitmap = BitmapFactory.decodeResource(activity.getResources(),
                DrawableIds.add);
        Bitmap tintedBitmap = AppUtils.tintBitmap(myBitmap, Color.RED);
        personalInfoIcon.setImageBitmap(tintedBitmap);
        personalSelected = false;
    }

    public void setPersonalEmailText(String persEmailText) {
        personalEmail.setText(persEmailText);
    }

    public final void setPaymentMethodChecked() {
        paymentMethodIcon.setImageResource(DrawableIds.checked_icon);
        paymentMethodSelected = true;
    }

    public final void setPaymentMethodUnchecked() {
        paymentMethodIcon.setImageResource(DrawableIds.add);
        paymentMethodSelected = false;
    }

    /**
     * The two address parts are joined by a newline, so "1 Main St" and "Apt 2" show as two lines.
     */
    public void setPersonalAddressText(String add1, String add2) {
        personalAddress.setText(add1 + "\n" + add2);
    }

    public void setPersonalNameText(String personName) {
        personalName.setText(personName);
    }

    public void setPersonalNumberText(String phoneNum) {
        personalNumber.setText(phoneNum);
    }

    /**
     * The subtotal starts at one unit's price, matching the quantity "1" that initQuantityControls
     * sets. A fixed price type uses priceA and a variable one uses priceB; any other type leaves
     * the layout's text. The transport row is hidden for free transport, but its price text is
     * still filled in.
     */
    public final void initSubTotal() {
        LinearLayout payment_layout = (LinearLayout) findViewById(ResId.payment);
        ((TextView) payment_layout.findViewById(ResId.subTotal)).setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_subtotal"));
        subTotalPrice = (TextView) payment_layout.findViewById(ResId.subTotal_price);
        if (product.getPriceType() == product.TYPE_FIXED) {
            subTotalPrice.setText(AppUtils.formatPrice(BigDecimal.valueOf(product.getPriceA())));
        } else if (product.getPriceType() == product.TYPE_VARIABLE) {
            subTotalPrice.setText(AppUtils.formatPrice(BigDecimal.valueOf(product.getPriceB())));
        }
        RelativeLayout transportLayout = (RelativeLayout) payment_layout.findViewById(ResId.transport_layout);
        transportLayout.setVisibility(product.isTransportFree() ? View.GONE : View.VISIBLE);
        ((TextView) payment_layout.findViewById(ResId.transport)).setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_transport_fee"));
        transportPrice = (TextView) payment_layout.findViewById(ResId.transport_price);
        transportPrice.setText(AppUtils.formatPrice(BigDecimal.valueOf(product.getTransportPrice())));
        ((TextView) payment_layout.findViewById(ResId.subTotal_currency)).setText(String.valueOf(product.getCurrency()));
        ((TextView) payment_layout.findViewById(ResId.transport_currency)).setText(String.valueOf(product.getCurrency()));
    }

    /**
     * Sets the quantity to "1" and wires the stepper; each tap recomputes subtotal, shipping and
     * total from the new quantity. totalPrice is assigned later in onCreate, which is fine because
     * it is only read inside the click handlers.
     */
    public final void initQuantityControls() {
        RelativeLayout quantityControls = (RelativeLayout) findViewById(ResId.payment_product_unit_modify);
        quantityView = (TextView) quantityControls.findViewById(ResId.product_quantity);
        quantityView.setText("1");
        ImageView reduceQuantity = (ImageView) quantityControls.findViewById(ResId.minus_button);
        ImageView addQuantity = (ImageView) quantityControls.findViewById(ResId.add_button);
        reduceQuantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current quantity is parsed from the view text, the same text buildOrderJson
                // sends.
                int newQty, currentQty = Integer.parseInt(quantityView.getText().toString());
                BigDecimal subTotalDecimal = null;
                // At quantity 1 the minus button does nothing, so the quantity never drops below
                // 1.
                if (currentQty > 1) {
                    newQty = currentQty - 1;
                    quantityView.setText(String.valueOf(newQty));
                    if (product.getPriceType() == product.TYPE_FIXED) {
                        // Subtotal is the quantity times the unit price through PriceCalculator
                        // with the "x" operator; quantity 3 at unit price 12.5 asks for 3 x 12.5.
                        subTotalDecimal = PriceCalculator.calculate(Double.valueOf(newQty), "x", product.getPriceA());
                    } else if (product.getPriceType() == product.TYPE_VARIABLE) {
                        subTotalDecimal = PriceCalculator.calculate(Double.valueOf(newQty), "x", product.getPriceB());
                    }
                    AppUtils.log("subTotal", String.valueOf(subTotalDecimal));
                    // The subtotal is shown through String.valueOf, while shipping and total go
                    // through AppUtils.formatPrice.
                    subTotalPrice.setText(String.valueOf(subTotalDecimal));
                    BigDecimal transportDecimal = BigDecimal.valueOf(product.getTransportPrice());
                    // Shipping becomes zero once the subtotal reaches the threshold, equality
                    // included: with a threshold of 50 and a unit price of 20, quantity 2 gives 40
                    // and keeps the fee, while quantity 3 gives 60 and ships free.
                    if (subTotalDecimal.compareTo(BigDecimal.valueOf(product.getThreshold())) >= 0) {
                        transportDecimal = BigDecimal.ZERO;
                    }
                    transportPrice.setText(AppUtils.formatPrice(transportDecimal));
                    // Total is the subtotal plus the shipping value chosen just above.
                    totalPrice.setText(AppUtils.formatPrice(PriceCalculator.calculate(subTotalDecimal, "+", transportDecimal)));
                }
            }
        });

        addQuantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BigDecimal subTotalDecimal = null;
                int newQty = Integer.parseInt(quantityView.getText().toString());
                // Unlike the minus button, the plus button recomputes on every tap, with no
                // lower-bound check needed.
                newQty++;
                quantityView.setText(String.valueOf(newQty));
                if (product.getPriceType() == product.TYPE_FIXED) {
                    subTotalDecimal = PriceCalculator.calculate(Double.valueOf(newQty), "x", product.getPriceA());
                } else if (product.getPriceType() == product.TYPE_VARIABLE) {
                    subTotalDecimal = PriceCalculator.calculate(Double.valueOf(newQty), "x", product.getPriceB());
                }
                subTotalPrice.setText(String.valueOf(subTotalDecimal));
                BigDecimal transportDecimal = BigDecimal.valueOf(product.getTransportPrice());
                if (subTotalDecimal.compareTo(BigDecimal.valueOf(product.getThreshold())) >= 0) {
                    transportDecimal = BigDecimal.ZERO;
                }
                transportPrice.setText(AppUtils.formatPrice(transportDecimal));
                totalPrice.setText(AppUtils.formatPrice(PriceCalculator.calculate(subTotalDecimal, "+", transportDecimal)));

            }
        });
    }

    /**
     * Fills the product card. The thumbnail is a square 30 percent of the stored "screenWidth"
     * (default 720, so 216 px), and the first image URL is loaded, so the product must have at
     * least one image. A price type other than fixed or variable returns before the unit price is
     * set.
     */
    public final void initProductDetail() {
        RelativeLayout productDetail = (RelativeLayout) findViewById(ResId.payment_product_unit_detail);
        ImageView product_image = (ImageView) productDetail.findViewById(ResId.product_thumb);
        product_image.getLayoutParams().height = (int) (.3 * preferences.getInt("screenWidth", 720));
        product_image.getLayoutParams().width = (int) (.3 * preferences.getInt("screenWidth", 720));
        product_image.requestLayout();
        App.imageLoader.load((String) product.getImageUrls().get(0))
                .placeholder(DrawableIds.loading)
                .error(DrawableIds.loading)
                .centerCrop()
                .fit()
                .into(product_image);
        ((TextView) productDetail.findViewById(ResId.product_name)).setText(product.getName());
        ((TextView) productDetail.findViewById(ResId.unit_prefix)).setText(product.getCurrency());
        TextView unitPrice = (TextView) productDetail.findViewById(ResId.unit_price);
        double price;
        if (product.getPriceType() == product.TYPE_FIXED) {
            price = product.getPriceA();
        } else if (product.getPriceType() == product.TYPE_VARIABLE) {
            price = product.getPriceB();
        } else {
            return;
        }
        unitPrice.setText(AppUtils.formatPrice(BigDecimal.valueOf(price)));
    }

    /**
     * Shows a fragment in an overlay frame added to the window above the content, with a top
     * margin equal to the action bar's height so the toolbar stays visible. With no frame it
     * inflates one and replaces into it. With a hidden frame it replaces the fragment, shows the
     * frame and returns after its own commit. With a visible frame it adds the fragment on top and
     * records a back stack entry. Fragments are tagged with their class's simple name.
     */
    public final void displayFrame2(final Fragment fragment) {
        final int statusBarHeight = getSupportActionBar().getHeight();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = android.view.Gravity.BOTTOM;
        params.setMargins(0, statusBarHeight, 0, 0);
        FragmentTransaction f;
        int id_content_frame2;
        if (findViewById(id_content_frame2 = ResId.content_frame2) == null) {

            getWindow().addContentView(getLayoutInflater().inflate(LayoutIds.content_frame2, null), params);

            f = getSupportFragmentManager().beginTransaction();
            f.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            f.replace(id_content_frame2, fragment, fragment.getClass().getSimpleName());
        } else {
            if (findViewById(id_content_frame2).getVisibility() == View.INVISIBLE ||
                    findViewById(id_content_frame2).getVisibility() == View.GONE) {

                f = getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                f.replace(id_content_frame2, fragment, fragment.getClass().getSimpleName()).commit();

                findViewById(id_content_frame2).setVisibility(View.VISIBLE);
                return;
            } else {
                f = getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                f.add(id_content_frame2, fragment, fragment.getClass().getSimpleName());
                f.addToBackStack(fragment.getClass().getSimpleName());
            }
        }
        f.commit();
    }

    /**
     * Same three-case logic as displayFrame2, for the frame3 overlay that holds the checkout web
     * page; onBackPressed removes this frame from its parent rather than hiding it.
     */
    public final void displayFrame3(final Fragment fragment) {
        final int statusBarHeight = getSupportActionBar().getHeight();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = android.view.Gravity.BOTTOM;
        params.setMargins(0, statusBarHeight, 0, 0);
        FragmentTransaction f;
        int id_content_frame3;
        if (findViewById(id_content_frame3 = ResId.content_frame3) == null) {

            getWindow().addContentView(getLayoutInflater().inflate(LayoutIds.content_frame3, null), params);

            f = getSupportFragmentManager().beginTransaction();
            f.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            f.replace(id_content_frame3, fragment, fragment.getClass().getSimpleName());
        } else {
            if (findViewById(id_content_frame3).getVisibility() == View.INVISIBLE ||
                    findViewById(id_content_frame3).getVisibility() == View.GONE) {

                f = getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                f.replace(id_content_frame3, fragment, fragment.getClass().getSimpleName()).commit();

                findViewById(id_content_frame3).setVisibility(View.VISIBLE);
                return;
            } else {
                f = getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                f.add(id_content_frame3, fragment, fragment.getClass().getSimpleName());
                f.addToBackStack(fragment.getClass().getSimpleName());
            }
        }
        f.commit();
    }

    /**
     * Unlike initPayerInfo, members get a preview with only the email row, and for guests the
     * whole preview is hidden.
     */
    public void refreshPersonalPreview() {
        LinearLayout personalPreview = payerInfoLayout.findViewById(ResId.pesonal_preview);
        if (preferences.getString("Member_id", null) != null) {
            personalPreview.setVisibility(View.VISIBLE);
            personalName.setVisibility(View.GONE);
            personalNumber.setVisibility(View.GONE);
            personalAddress.setVisibility(View.GONE);
            personalEmail.setVisibility(View.VISIBLE);
        } else {
            personalPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Back is handled in layers: the checkout overlay first, removed outright so the next checkout
     * inflates a fresh frame; then a visible contact overlay, which is hidden, not removed; and
     * only then the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        View frame3 = findViewById(ResId.content_frame3);
        if (frame3 != null) {
            ((ViewGroup) frame3.getParent()).removeView(frame3);
        } else {
            View frame2 = findViewById(ResId.content_frame2);
            if (frame2 != null && frame2.getVisibility() != View.GONE) {
                // Leaving the form by back submits it instead of discarding the input. While
                // frame2 is visible but the form is not, back does nothing.
                if (personalFragment.isFormVisible()) {
                    personalFragment.submit();
                    toolbarTitle.setText(product.getTitle());
                    frame2.setVisibility(View.GONE);
                    // When both the personal and payment rows are complete, the view scrolls to
                    // the bottom after 500 ms so the pay button is in view; the post waits for
                    // layout before scrolling.
                    if (personalSelected && paymentMethodSelected) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The activity must be started with the extras "product", "ThemeObject", "LabelObject",
     * "appId" and "apiUrl". preferences has to be opened before the init calls because they read
     * it, and initToolbar has to come first because it sets the content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = activity = this;
        Bundle extras = getIntent().getExtras();

        product = extras.getParcelable("product");
        theme = extras.getParcelable("ThemeObject");
        labels = extras.getParcelable("LabelObject");
        appId = extras.getString("appId");
        apiUrl = extras.getString("apiUrl");
        paymentMethods = new PaymentMethods(product.getPaymentMethods());

        AppUtils.log("current_product_item", product.getProductId() + "   " + product.getName());

        preferences = PaymentActivity.this.getHostActivity().getSharedPreferences(PaymentActivity.this.getHostActivity().getString(PrefKeys.KEY), Context.MODE_PRIVATE);

        // Both fragments are set again by initPayerInfo below; the card fragment stays null for a
        // PayPal-first product.
        creditCardFragment = null;
        personalFragment = null;

        initToolbar();

        initProductDetail();

        initQuantityControls();

        initPayerInfo();

        initSubTotal();
        scrollView = (ScrollView) findViewById(ResId.scrollView1);

        TextView terms = (TextView) findViewById(ResId.terms);
        terms.setClickable(true);
        terms.setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_t_and_c"));
        terms.setOnClickListener(new ClickListener() {

            @Override
            public void onClicked(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
                builder.setTitle(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_t_and_c"));
                builder.setMessage(product.getTermsText());
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        LinearLayout subTotal = (LinearLayout) findViewById(ResId.subTotalLayout);
        ((TextView) subTotal.findViewById(ResId.total_amount)).setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_total"));
        ((TextView) subTotal.findViewById(ResId.total_amount_currency)).setText(product.getCurrency());
        totalPrice = (TextView) subTotal.findViewById(ResId.total_amount_price);
        // The initial total is one unit's price plus the full transport price; the free-shipping
        // threshold is first applied when a quantity button is tapped.
        if (product.getPriceType() == product.TYPE_FIXED) {
            totalPrice.setText(AppUtils.formatPrice(PriceCalculator.calculate(product.getPriceA(), "+", product.getTransportPrice())));
        } else if (product.getPriceType() == product.TYPE_VARIABLE) {
            totalPrice.setText(AppUtils.formatPrice(PriceCalculator.calculate(product.getPriceB(), "+", product.getTransportPrice())));
        }
        findViewById(ResId.buttonShadow).setBackgroundColor(Color.parseColor("#f2f2f2"));
        final FButton submitButton = (FButton) findViewById(ResId.submitButton);
        submitButton.setText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_btn_pay"));
        submitButton.setTypeface(App.typeface);
        submitButton.setTextColor(theme.getColor("Button_Pri_Font"));
        submitButton.setButtonColor(theme.getColor("Button_Pri"));
        submitButton.setShadowColor(theme.getColor("Button_Sdw"));
        submitButton.setShadowEnabled(true);
        submitButton.setShadowHeight(2);
        submitButton.setCornerRadius(12);
        // Pay button: with no network only a warning appears; otherwise the card and personal
        // checks below decide whether the order task starts.
        submitButton.setOnClickListener(new ClickListener() {

            @Override
            public void onClicked(View v) {

                if (AppUtils.isNetworkAvailable(getHostActivity())) {
                    boolean personalInfoValid = false;

                    // An incomplete card raises its warning but does not return early, so the
                    // personal check can show a second warning; the combined condition below still
                    // blocks the order.
                    if (creditCardFragment != null && !creditCardFragment.isCardComplete()) {
                        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_warning_creditInfo"))
                                .show();
                    }

                    // The order goes ahead only when personalFragment exists and reports itself
                    // valid, and the card, when the method needs one, is complete. A network
                    // check runs before everything else.
                    if (personalFragment != null) {
                        if (personalFragment.getValid()) {
                            personalInfoValid = true;
                        } else {
                            personalInfoValid = false;
                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_warning_personalInfo"))
                                    .show();

                        }
                    }
                    // Both parts are needed: valid personal details, and either no card form or a
                    // complete card.
                    if (personalInfoValid && (creditCardFragment == null || creditCardFragment.isCardComplete())) {
                        proceedToPayment();
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(labels.getLabel(AppUtils.getLanguage(preferences), "@payment_warning_network")).show();


                }
            }


            // A new task is made per tap because an AsyncTask instance can run only once; the
            // reference lets onPause cancel it.
            public final void startOrderTask() {
                orderTask = new CreateOrderTask();
                orderTask.execute();


            }

            public final void proceedToPayment() {
                startOrderTask();
            }
        });
    }

    /**
     * The keyboard is hidden before any menu item is handled, and the toolbar's home arrow goes
     * through onBackPressed so overlays close in the same order as with the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelling with interruption means onCancelled runs instead of onPostExecute, so no checkout
     * page opens after the user leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (orderTask != null) {
            orderTask.cancel(true);
            orderTask = null;
        }
    }
}
