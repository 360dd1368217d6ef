package com.billdesk.sdk;

import android.app.Activity;
import android.os.Parcelable;

/**
 * STAND-IN for the BillDesk payment SDK (billing; not served by any registry, not rebuilt). The
 * callback an app puts into the PaymentOptions Intent as the "callback" extra: PaymentOptions
 * calls it once with the payment's status, "code|message", and the PaymentOptions activity.
 * This stand-in never takes a payment, so the status it gives always says unpaid.
 */
public interface PaymentResultCallback extends Parcelable {
    void paymentStatus(String status, Activity activity);
}
