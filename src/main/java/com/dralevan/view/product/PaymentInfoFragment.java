/*
 * Builds the buyer-details step of a payment, where the name, phone and shipping address sections
 * appear only when the product asks for them, and the email section appears only when no member id
 * is stored in preferences. Every caption and hint comes from the UrlBuilder label table, in the
 * language read from those same preferences. submit() checks each shown section, pushes the values
 * into the hosting PaymentActivity and marks the personal step checked or unchecked there. It runs
 * from the email field's Done action or back key. Edit fields of hidden sections are never looked
 * up and stay null.
 */
package com.dralevan.view.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.LayoutIds;
import unnamed.PrefKeys;
import unnamed.ProductResponse;
import unnamed.ResColor;
import unnamed.ResId;
import unnamed.UrlBuilder;

public class PaymentInfoFragment extends BaseFragment {


    /**
     * Inflated once in onCreateView; its focus listener hides the keyboard when the form
     * background takes focus.
     */
    public View rootView;

    public ProductResponse.Product product;
    public SharedPreferences preferences;
    public UrlBuilder label;

    /**
     * Result of the last submit(); starts false and can be overridden through setValid.
     */
    public Boolean valid = false;

    /**
     * Each edit field is assigned only when its section is shown, so it is null otherwise and the
     * matching getter must not be called.
     */
    public LockEditText firstNameEdit;
    public LockEditText lastNameEdit;
    public LockEditText phoneEdit;
    public LockEditText address1Edit;
    public LockEditText address2Edit;
    public LockEditText emailEdit;

    public LinearLayout personalLayout;


   /**
    * Stores both objects under the keys that onCreateView reads back, so the fragment must be made
    * here. onCreateView dereferences both, so neither may be null.
    */
   public static PaymentInfoFragment newInstance(ProductResponse.Product product, UrlBuilder label) {
        PaymentInfoFragment frag = new PaymentInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("product",product);
        args.putParcelable("LabelObject",label);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() is non-null only for fragments made through newInstance.
        product = getArguments().getParcelable("product");
        label = getArguments().getParcelable("LabelObject");

        // The preferences file named by a string resource holds the language setting and the
        // member id and name used below.
        preferences = getActivity().getSharedPreferences(getActivity().getString(PrefKeys.KEY), Context.MODE_PRIVATE);


        rootView = inflater.inflate(
                LayoutIds.personal_paymentinfo, container, false);

        personalLayout = rootView.findViewById(ResId.personal_linear);
        // When the section layout itself takes focus, the keyboard is hidden using the window of
        // the currently focused view. This needs some view in the activity to hold focus, since
        // getCurrentFocus() can return null.
        personalLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        });

        LinearLayout personalInfo = rootView.findViewById(ResId.personal_info);
        TextView nameText = rootView.findViewById(ResId.personal_info_name);
        // Labels are looked up per language by key, and the same lookup is used for every caption
        // and hint below.
        nameText.setText(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_personal"));

            if (product.isNameRequired()) {
                personalInfo.setVisibility(View.VISIBLE);
                firstNameEdit = (LockEditText) rootView.findViewById(ResId.card_holder_name_edit);
                firstNameEdit.setHint(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_firstName"));
                firstNameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });

                lastNameEdit = (LockEditText) rootView.findViewById(ResId.card_holder_surname_edit);
                lastNameEdit.setHint(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_lastName"));
                lastNameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });

                // For a signed-in member, the stored full name is split on single spaces to
                // prefill both name fields.
                if (preferences.getString("Member_id", null) != null) {
                    String[] array = preferences.getString("Member_Name", "").split(" ");

                    // the last word is the surname, the words before it the first name
                    String lastName = array[array.length - 1];
                    // For a one-word name such as "Cher", both fields get "Cher". An empty stored
                    // name splits to one empty string, so both fields end up empty.
                    String firstName = array[0];

                    // Words between the first and the last join the first name, so "Ana Maria
                    // Lopez" gives first name "Ana Maria" and last name "Lopez".
                    if (array.length > 2) {
                        for (int i = 1; i < array.length - 1; i++) {
                            firstName = firstName + " " + array[i];
                        }
                    }
                    firstNameEdit.setText(firstName);
                    lastNameEdit.setText(lastName);
                }


            }else{
                personalInfo.setVisibility(View.GONE);
            }


        LinearLayout cardPhoneNumber = rootView.findViewById(ResId.card_phone_number);
        TextView cardPhoneNumberText = rootView.findViewById(ResId.card_phone_number_name);
        cardPhoneNumberText.setText(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_phone"));

            if (product.isPhoneRequired()) {
                cardPhoneNumber.setVisibility(View.VISIBLE);
                phoneEdit = (LockEditText) rootView.findViewById(ResId.card_phone_number_edit);
                // The phone hint shares the "@payment_info_must" key with the email hint.
                phoneEdit.setHint(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_must"));
                phoneEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }else{
                cardPhoneNumber.setVisibility(View.GONE);
            }



        LinearLayout address = rootView.findViewById(ResId.address);
        TextView addressText = rootView.findViewById(ResId.address_name);
        addressText.setText(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_address"));

                // Both address lines get a field here, and submit() requires both to be non-empty.
                if (product.isShippingRequired()) {
                    address.setVisibility(View.VISIBLE);
                    address1Edit = (LockEditText) rootView.findViewById(ResId.address_1);
                    address1Edit.setHint(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_addr1_must"));
                    address1Edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });
                    address2Edit = (LockEditText) rootView.findViewById(ResId.address_2);
                    address2Edit.setHint(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_addr2_must"));

                    address2Edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });
                }else{
                    address.setVisibility(View.GONE);
                }

        LinearLayout email = rootView.findViewById(ResId.email);


        // Members skip the email section and emailEdit stays null. submit() reads the same
        // preference to skip the email check, so the two decisions must stay aligned.
        if (preferences.getString("Member_id", null) != null) {
            email.setVisibility(View.GONE);
        }else{
            email.setVisibility(View.VISIBLE);
            TextView emailText = rootView.findViewById(ResId.email_name);
            emailText.setText(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_email"));

                emailEdit = (LockEditText) rootView.findViewById(ResId.email_edit);

                emailEdit.setHint(label.getLabel(AppUtils.getLanguage(preferences), "@payment_info_must"));
                // Only the email field is linked to this fragment, so only a back press on it
                // triggers submit().
                emailEdit.setFragment(this);
                emailEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                // Gaining focus resets the text to the normal blue, undoing the red that submit()
                // sets for an invalid address.
                emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            getEmailEdit(PaymentInfoFragment.this).setTextColor(ContextCompat.getColor(getActivity(), ResColor.price_blue));
                        }
                    }
                });
                // Pressing Done hides the keyboard and clears focus before validating; returning
                // false leaves the action to the default handling as well.
                emailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(getActivity());
                            getEmailEdit(PaymentInfoFragment.this).clearFocus();
                            submit();
                        }
                        return false;
                    }
                });
            }

        // Same keyboard hiding as the section layout, for focus landing on the root view.
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Validates every shown section and returns the outcome. The host activity must be a
     * PaymentActivity, because each result is pushed there by cast.
     */
    public Boolean submit(){

        // valid starts true and any failing check sets it false. Checks do not stop early, so each
        // passing section still sends its value to the activity even when another fails.
        valid = true;

        if (product.isNameRequired()) {
            // Both names must be non-empty. They are sent joined by one space, so "Ana" and
            // "Lopez" become "Ana Lopez".
            if (!TextUtils.isEmpty(firstNameEdit.getText().toString()) && !TextUtils.isEmpty(lastNameEdit.getText().toString())){
                ((PaymentActivity) getActivity()).setPersonalNameText(firstNameEdit.getText()+" "+lastNameEdit.getText());
            }else {
                valid = false;
            }
        }

        if (product.isPhoneRequired()) {
            if (!TextUtils.isEmpty(phoneEdit.getText().toString())){
                ((PaymentActivity) getActivity()).setPersonalNumberText(phoneEdit.getText().toString());
            }else {
                valid = false;
            }
        }

        if (product.isShippingRequired()) {
            // An empty second address line fails the section just like an empty first line.
            if (!TextUtils.isEmpty(getAddress1()) && !TextUtils.isEmpty(getAddress2())){
                ((PaymentActivity) getActivity()).setPersonalAddressText(getAddress1(), getAddress2());
            }else {
                valid = false;
            }
        }

        // Re-reads Member_id at submit time to decide whether the email field is part of the form.
        if(preferences.getString("Member_id", null) == null) {
            if (!TextUtils.isEmpty(emailEdit.getText().toString())){
                // A non-empty but badly formed address turns the text red and shows a toast, while
                // an empty one fails without a message.
                if(AppUtils.isValidEmail(emailEdit.getText().toString())){
                    emailEdit.setTextColor(ContextCompat.getColor(getActivity(), ResColor.price_blue));
                    ((PaymentActivity) getActivity()).setPersonalEmailText(emailEdit.getText().toString());
                }else{
                    emailEdit.setTextColor(Color.RED);
                    Toast.makeText(getActivity(),"Please check Email field",Toast.LENGTH_SHORT).show();
                    valid = false;
                }
            }else {
                valid = false;
            }

        }

        // The activity's personal-step state follows the outcome: checked with an updated preview,
        // or a refreshed preview and unchecked.
        if (valid) {
            ((PaymentActivity) getActivity()).setPersonalChecked();
            ((PaymentActivity) getActivity()).updatePersonalPreview();
        } else {
            ((PaymentActivity) getActivity()).refreshPersonalPreview();
            ((PaymentActivity) getActivity()).setPersonalUnchecked(getActivity());
        }


        return valid;
    }


    /**
     * Static accessor used by the email listeners to reach the field through the outer fragment.
     */
    public static LockEditText getEmailEdit(PaymentInfoFragment paymentInfoFragment) {
        return paymentInfoFragment.emailEdit;
    }

    public String getAddress1() {
        return address1Edit.getText().toString();
    }

    public String getAddress2() {
        return address2Edit.getText().toString();
    }

    public String getFirstName() {
        return firstNameEdit.getText().toString();
    }

    public String getLastName() {
        return lastNameEdit.getText().toString();
    }

    public String getPhone() {
        return phoneEdit.getText().toString();
    }


    /**
     * Returns "" both when the email section is hidden (field null) and when it is empty, logging
     * a tag for which branch ran.
     */
    public String getEmail() {
        if(emailEdit == null || emailEdit.getText().toString().equals("")){
            AppUtils.log("getemail_edit","b");
            return "";
        }else{
            AppUtils.log("getemail_edit","a");
            return emailEdit.getText().toString();
        }

    }



    /**
     * Delegates to Fragment.isVisible(), which is true only while the fragment is added, not
     * hidden, and its view is attached to the window.
     */
    public boolean isFormVisible() {
        return isVisible();
    }

    /**
     * Returns the boxed flag, which submit() and setValid keep non-null.
     */
    public Boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


}
