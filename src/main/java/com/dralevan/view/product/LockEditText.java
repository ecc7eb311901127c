/*
 * An EditText that, once a PaymentInfoFragment is attached, treats a released back key during text
 * input as a submit: it hides the keyboard, drops its own focus and asks the fragment to validate
 * the form.
 */
package com.dralevan.view.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.AppUtils;

class LockEditText extends EditText {

    public PaymentInfoFragment fragment;

    public void setFragment(PaymentInfoFragment fragment) {
        this.fragment = fragment;
    }

    public LockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP makes one back press submit once, not on both the down and
            // the up event.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (fragment != null) {
                    AppUtils.hideKeyboard(fragment.getActivity());
                    this.clearFocus();
                    fragment.submit();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


}
