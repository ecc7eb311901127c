package com.devmarvel.creditcardentry.library;

/**
 * Stand-in: the entered card of com.devmarvel.creditcardentry (not served).
 */
public class CreditCard {

    private final String cardNumber, expDate, securityCode;

    public CreditCard(String cardNumber, String expDate, String securityCode) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.securityCode = securityCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
