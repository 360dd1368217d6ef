package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the BillDesk payment SDK's payment screen (billing; not served by any registry,
 * not rebuilt). Started with the extras "msg" (signed payment message), "token", "user-email",
 * "user-mobile" and "callback" (a PaymentResultCallback). No payment can be made here: it shows
 * that, answers unpaid through the callback it is given and closes.
 */
public class PaymentOptions extends Activity {

    /** Status given to the callback: code 0 with a message saying nothing was paid. */
    public static final String UNPAID_STATUS = "0|Payment not completed (payment stand-in: nothing was paid)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("Payment not available: nothing was paid.");
        setContentView(message);

        Object callback = getIntent().getParcelableExtra("callback");
        if (callback instanceof PaymentResultCallback) {
            ((PaymentResultCallback) callback).paymentStatus(UNPAID_STATUS, this);
        }
        finish();
    }
}
