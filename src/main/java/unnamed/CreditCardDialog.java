/*
 * Shows a card entry form inside an alert dialog. Pressing OK hands the number, expiry and
 * security code to the hosting PaymentActivity. The dialog then marks the host's card row checked
 * when the form reports a valid card, and unchecked otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.dralevan.view.product.PaymentActivity;

/**
 * Card entry dialog of the checkout. On OK the card is handed to the PaymentActivity host, whose
 * card row is then checked or unchecked.
 */
public class CreditCardDialog extends DialogFragment {

    /**
     * A new form is built in every onCreateDialog; the field is null before the dialog is first
     * built.
     */
    public CreditCardForm form;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        form = new CreditCardForm(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setView(form)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast requires the dialog to be shown from a PaymentActivity; any
                        // other host throws ClassCastException here.
                        PaymentActivity host = (PaymentActivity) getActivity();
                        CreditCard card = form.getCreditCard();
                        host.onCardFieldChanged(form, card.getCardNumber(), card.getExpDate(), card.getSecurityCode());
                        // The host receives the fields before validity is checked, so it also sees
                        // partial or invalid entries.
                        if (isCardComplete()) {
                            host.setCreditCardChecked();
                        } else {
                            host.setCreditCardUnchecked();
                        }
                    }
                })
                .create();
    }

    /**
     * False when no dialog has been built yet or the dialog is not currently on screen.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public boolean isCardComplete() {
        return form != null && form.isCreditCardValid();
    }
}
