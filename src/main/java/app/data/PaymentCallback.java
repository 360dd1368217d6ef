package app.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.billdesk.sdk.PaymentResultCallback;
import com.evmerio.b2b.Activity.PaymentResponseFirstTryActivity;

/**
 * Handed to the payment SDK's PaymentOptions screen as the "callback" extra; the SDK calls
 * paymentStatus with its "code|message" result, which opens the payment response screen.
 */
public class PaymentCallback implements PaymentResultCallback {

    public PaymentCallback() {
    }

    protected PaymentCallback(Parcel in) {
    }

    @Override
    public void paymentStatus(String status, Activity context) {
        Intent intent = new Intent(context, PaymentResponseFirstTryActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PaymentCallback> CREATOR = new Creator<PaymentCallback>() {
        @Override
        public PaymentCallback createFromParcel(Parcel in) {
            return new PaymentCallback(in);
        }

        @Override
        public PaymentCallback[] newArray(int size) {
            return new PaymentCallback[size];
        }
    };
}
