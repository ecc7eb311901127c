/*
 * Drives the shop flow end to end against a local BuilderApiServer: setUp points the app at the
 * server, writes the shop config and builds MainActivity, and each test then opens a product's
 * PaymentActivity from the product page. The helpers must be called in order, because each one
 * needs the screen the previous one left. checkout comes first, then openForm or enterCard fills
 * the buyer's details, then pay places the order. Most steps post work to the paused main looper,
 * so idle is called after each click before the test reads the resulting views or fragments.
 */
package com.dralevan.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.dralevan.SecondStage.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import builderapi.BuilderApiServer;
import unnamed.AppUtils;
import unnamed.ConfigFetcher;
import unnamed.PaypalWebFragment;
import unnamed.ProductGridFragment;
import unnamed.ProductListFragment;
import unnamed.ProductModel;
import unnamed.R;
import unnamed.ResId;
import unnamed.SplashTask;
import unnamed.WebPagesTest;

/** The product page as MainActivity shows it, and the checkout it opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * A fresh server is started for every test and stopped in tearDown, so the answers it gives do
     * not carry over between tests.
     */
    private BuilderApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BuilderApiServer.start();
        // Must be set before MainActivity is built, so that the product intent carries this URL as
        // its apiUrl, which the first test asserts.
        AppUtils.DEFAULT_API_URL = server.url();
        Context context = RuntimeEnvironment.getApplication();
        // The config file is written before the activity is built, so page 0 is created from the
        // shop config's items.
        SplashTask.writeConfigFile(context, server.data("config-shop.json"));
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("adminMode", 0)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs everything queued on the main looper, which Robolectric keeps paused until asked, such
     * as fragment transactions and results posted from background threads.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The checkout of the product at index, opened from the product page. */
    private PaymentActivity checkout(int index) throws Exception {
        ProductListFragment page = (ProductListFragment) main.mainPagerAdapter.getFragment(0);
        // Waits for the load thread first, so its posted results are already queued when idle runs
        // them; without the join the adapter could still be empty when the item is clicked.
        page.loadThread.join();
        idle();
        // The clicked view is passed as null, and the position and the row id are both the index.
        page.listView.performItemClick(null, index, index);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity can be read only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PaymentInfoFragment openForm(PaymentActivity activity) {
        // The click only schedules the form, and idle commits it, so personalFragment is set
        // before it is returned.
        activity.findViewById(ResId.payer_personal_field).performClick();
        idle();
        return activity.personalFragment;
    }

    private void fill(PaymentInfoFragment form, String first, String last, String phone, String address1, String address2, String email) {
        form.firstNameEdit.setText(first);
        form.lastNameEdit.setText(last);
        form.phoneEdit.setText(phone);
        form.address1Edit.setText(address1);
        form.address2Edit.setText(address2);
        form.emailEdit.setText(email);
    }

    private void enterCard(PaymentActivity activity) {
        activity.findViewById(ResId.payer_credit_card).performClick();
        idle();
        // The helper fills the form's first three children in the order card number, expiry and
        // security code, then confirms with the dialog's positive button.
        CreditCardForm form = activity.creditCardFragment.form;
        ((EditText) form.getChildAt(0)).setText("4111 1111 1111 1111");
        ((EditText) form.getChildAt(1)).setText("12/30");
        ((EditText) form.getChildAt(2)).setText("123");
        ((AlertDialog) activity.creditCardFragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void pay(PaymentActivity activity) throws Exception {
        activity.findViewById(ResId.submitButton).performClick();
        // get() blocks until the background order finishes, and idle then delivers what it posted,
        // such as the Paypal fragment or an error toast.
        activity.orderTask.get();
        idle();
    }

    @Test
    public void productPageOpensTheCheckoutOfTheChosenProduct() throws Exception {
        ProductListFragment page = (ProductListFragment) main.mainPagerAdapter.getFragment(0);
        page.loadThread.join();
        idle();
        // The shop config lists two products. Index 0 is shipped, and index 1 is the gift card.
        assertEquals(2, page.listView.getAdapter().getCount());
        page.listView.performItemClick(null, 1, 1);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Gift card", ((ProductModel.Product) intent.getParcelableExtra("product")).getName());
        assertEquals("org.example.appclient", intent.getStringExtra("appId"));
        assertEquals(server.url(), intent.getStringExtra("apiUrl"));
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("Gift card", text(activity, ResId.product_name));
        assertEquals("Payment method", text(activity, ResId.payment_method_text));
    }

    /** Stands for the sports app id, whose product page is the grid. */
    public static class SportsMain extends MainActivity {
        @Override
        public String getPackageName() {
            // With this package name, page 0 of the activity is a ProductGridFragment rather than
            // the list, as the cast below relies on.
            return "com.zenbetix.sports.reformabit";
        }
    }

    @Test
    public void gridPageListsItsItemsProductsUnderItsName() throws Exception {
        JSONObject config = new JSONObject(server.data("config-shop.json"));
        // guestItems is given the same items array so the grid has the two products to show. The
        // file is rewritten before SportsMain is built so that it reads this config.
        SplashTask.writeConfigFile(main, config.put("guestItems", config.getJSONArray("items")).toString());
        main = Robolectric.buildActivity(SportsMain.class, new Intent().putExtra("adminMode", 0)).setup().get();
        idle();
        ProductGridFragment grid = (ProductGridFragment) main.mainPagerAdapter.getFragment(0);
        grid.loadThread.join();
        idle();
        assertEquals("Shop", ((TextView) grid.getView().findViewById(R.id.product_grid_title)).getText().toString());
        assertEquals(2, grid.listView.getAdapter().getCount());
    }

    @Test
    public void paymentCreatesTheOrderAndOpensItsPaypalPage() throws Exception {
        PaymentActivity activity = checkout(0);
        // One click raises the quantity to 2, so the order totals 2 × 12.50 + 5.00 shipping =
        // 30.00. The server's Paypal page reports this amount below.
        activity.findViewById(ResId.add_button).performClick();
        fill(openForm(activity), "Ann", "Lee", "5550123", "1 Main Road", "Kowloon", "ann@example.org");
        // Going back closes the form and commits the entered details as the selected personal
        // info.
        activity.onBackPressed();
        assertTrue(activity.personalSelected);
        assertEquals("Ann Lee", text(activity, ResId.personal_name_field));

        pay(activity);
        PaypalWebFragment paypal = (PaypalWebFragment) activity.getSupportFragmentManager().findFragmentByTag("PaypalWebFragment");
        // The order id in the Paypal URL comes from the local server's reply to the order request.
        assertEquals(server.url() + "?action=paypalCheckout&orderId=1001", paypal.getArguments().getString("paypalUrl"));
        assertEquals("30.00", ConfigFetcher.fetch(paypal.getArguments().getString("paypalUrl")).getString("amount"));
    }

    @Test
    public void cardMethodTakesTheCardInItsDialog() throws Exception {
        PaymentActivity activity = checkout(1);
        enterCard(activity);
        assertTrue(activity.creditCardFragment.isCardComplete());
        assertFalse(activity.creditCardFragment.isShowing());
    }

    @Test
    public void cardMethodOrdersNothingWithoutACompleteCard() throws Exception {
        // The buyer is a signed-in member, but no card is entered, so submit must not start an
        // order and orderTask stays null.
        WebPagesTest.signIn("member-1", "Mary Lee", "mary@example.org");
        PaymentActivity giftCard = checkout(1);
        giftCard.findViewById(ResId.submitButton).performClick();
        assertNull(giftCard.orderTask);
    }

    @Test
    public void stepperKeepsAtLeastOneAndShipsFreeFromTheThreshold() throws Exception {
        PaymentActivity activity = checkout(0);
        // The unit price is 12.50 and shipping is 5.00, so one item totals 17.50.
        assertEquals("17.50", text(activity, ResId.total_amount_price));
        View add = activity.findViewById(ResId.add_button);
        add.performClick();
        add.performClick();
        // Three items give a subtotal of 3 × 12.50 = 37.50, which is still below the free-shipping
        // threshold, so 5.00 is added.
        assertEquals("37.50", text(activity, ResId.subTotal_price));
        assertEquals("5.00", text(activity, ResId.transport_price));
        assertEquals("42.50", text(activity, ResId.total_amount_price));
        // Four items give 50.00, which reaches the threshold, so shipping drops to 0.00 and the
        // total equals the subtotal.
        add.performClick();
        assertEquals("0.00", text(activity, ResId.transport_price));
        assertEquals("50.00", text(activity, ResId.total_amount_price));
        // Five decrements from a quantity of 4 stop at 1, so the quantity never falls below one.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(ResId.minus_button).performClick();
        }
        assertEquals("1", text(activity, ResId.product_quantity));
        assertEquals("17.50", text(activity, ResId.total_amount_price));

        PaymentActivity giftCard = checkout(1);
        assertEquals("100.00", text(giftCard, ResId.unit_price));
        // The gift card has no shipping, so its transport row is hidden entirely.
        assertEquals(View.GONE, giftCard.findViewById(ResId.transport_layout).getVisibility());
    }

    @Test
    public void contactFormRefusesMissingFieldsAndABadEmail() throws Exception {
        PaymentActivity activity = checkout(0);
        PaymentInfoFragment form = openForm(activity);
        fill(form, "Ann", "Lee", "", "1 Main Road", "Kowloon", "ann@example.org");
        // An empty phone makes submit fail. Nothing is selected, and the personal preview stays
        // hidden.
        assertFalse(form.submit());
        assertFalse(activity.personalSelected);
        assertEquals(View.GONE, activity.findViewById(ResId.pesonal_preview).getVisibility());

        form.phoneEdit.setText("5550123");
        // A malformed email fails validation. The field turns red and a toast names the field.
        form.emailEdit.setText("ann@");
        assertFalse(form.submit());
        assertEquals(Color.RED, form.emailEdit.getCurrentTextColor());
        assertEquals("Please check Email field", ShadowToast.getTextOfLatestToast());

        form.emailEdit.setText("ann@example.org");
        // Sending the back key to the email field before the IME closes revalidates the form. Once
        // it is valid, the activity shows the two address lines joined by a newline.
        form.emailEdit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(form.getValid());
        assertEquals("1 Main Road\nKowloon", text(activity, ResId.personal_address_field));
    }

    @Test
    public void memberNeedsOnlyWhatTheMembershipLacks() throws Exception {
        // A signed-in member with a name and an email needs no form for the gift card, so personal
        // info is already selected. The whole member name goes into customerInfo's firstName, and
        // the order's customerId is the member's email.
        WebPagesTest.signIn("member-1", "Mary Ann Lee", "mary@example.org");
        PaymentActivity giftCard = checkout(1);
        assertTrue(giftCard.personalSelected);
        assertEquals("Mary Ann Lee", giftCard.buildOrderJson().getJSONObject("customerInfo").getString("firstName"));
        enterCard(giftCard);
        pay(giftCard);
        assertEquals("mary@example.org", giftCard.orderTask.customerId);

        PaymentActivity activity = checkout(0);
        // The shipped product still needs an address, so nothing is preselected.
        assertFalse(activity.personalSelected);
        PaymentInfoFragment form = openForm(activity);
        // The form is prefilled by splitting the member name: the last word becomes the last name
        // and the words before it the first name.
        assertEquals("Mary Ann", form.firstNameEdit.getText().toString());
        assertEquals("Lee", form.lastNameEdit.getText().toString());
        // The membership already supplies the email, so its row is hidden and the form never binds
        // emailEdit.
        assertEquals(View.GONE, form.rootView.findViewById(ResId.email).getVisibility());
        assertNull(form.emailEdit);
    }

    @Test
    public void refusedOrderShowsTheApisFirstErrorAndNoPaypalPage() throws Exception {
        // This member has no email, so the server refuses the order. Its first error is shown as a
        // toast, and content_frame3, the Paypal container, never appears.
        WebPagesTest.signIn("member-1", "Mary Lee", null);
        PaymentActivity activity = checkout(1);
        enterCard(activity);
        pay(activity);
        assertEquals("Email required", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(ResId.content_frame3));
    }
}
