package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Stand-in: the card entry view of com.devmarvel.creditcardentry (not served), with the members the
 * app calls: number, expiry (MM/YY) and security code fields and their check.
 */
public class CreditCardForm extends LinearLayout {

    private final EditText number, expDate, securityCode;

    public CreditCardForm(Context context) {
        super(context);
        setOrientation(VERTICAL);
        number = field(context, "Card number");
        expDate = field(context, "MM/YY");
        securityCode = field(context, "CVV");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(field);
        return field;
    }

    public CreditCard getCreditCard() {
        return new CreditCard(number.getText().toString().replace(" ", ""), expDate.getText().toString(), securityCode.getText().toString());
    }

    /** A Luhn-valid number of 13 to 19 digits, an expiry not yet past and a 3 or 4 digit code. */
    public boolean isCreditCardValid() {
        CreditCard card = getCreditCard();
        String digits = card.getCardNumber();
        if (!digits.matches("\\d{13,19}") || !card.getSecurityCode().matches("\\d{3,4}") || !card.getExpDate().matches("(0[1-9]|1[0-2])/\\d\\d")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : (d * 2 > 9 ? d * 2 - 9 : d * 2);
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(card.getExpDate().substring(0, 2));
        int year = 2000 + Integer.parseInt(card.getExpDate().substring(3));
        return sum % 10 == 0 && year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }
}
